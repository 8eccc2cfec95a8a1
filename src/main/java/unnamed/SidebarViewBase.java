package unnamed;

import javax.swing.ButtonGroup;

/**
 * The tools of an application: the tool that is in use gets the input of the view.
 */
public abstract class SidebarViewBase {
	protected AppContext context;
	private CanvasInputHandler activeTool;

	public SidebarViewBase() {
	}

	public SidebarViewBase(AppContext context) {
		this.context = context;
	}

	public final CanvasInputHandler getActiveTool() {
		return this.activeTool;
	}

	/**
	 * Ends the tool in use and starts the given one.
	 */
	public final void setActiveTool(CanvasInputHandler tool) {
		if (this.activeTool != null) {
			this.activeTool.onReset();
		}
		this.activeTool = tool;
		tool.activate();
	}

	/**
	 * @return the group of the tool buttons of the toolbars: only one tool is chosen
	 */
	public final ButtonGroup getDefaultMediator() {
		return this.context.getToolBars().buttonGroup;
	}
}
