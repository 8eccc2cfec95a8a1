package unnamed;

import javax.swing.ButtonGroup;

/**
 * The toolbars of an application: the document toolbar above the tabs, the tool bar at the left side and the bar
 * with the widget controls, and the undo, redo and paste buttons that the application enables as its state changes.
 */
public abstract class NavigatorBase {
	protected final AppContext context;
	/** the group of the buttons that choose a tool: only one tool is chosen */
	protected final ButtonGroup buttonGroup = new ButtonGroup();

	public NavigatorBase(AppContext context) {
		this.context = context;
	}

	/**
	 * @return the undo button
	 */
	public abstract ToolbarAction getPrimaryPanel();

	/**
	 * @return the redo button
	 */
	public abstract ToolbarAction getSecondaryPanel();

	/**
	 * @return the paste button
	 */
	public abstract ToolbarAction getTertiaryPanel();

	public abstract NonFloatingToolBar getToolBar();

	public abstract FloatingToolBar getLeftToolBar();

	public abstract WidgetPanel getWidgetBar();
}
