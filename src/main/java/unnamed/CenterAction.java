package unnamed;

import java.awt.Graphics2D;

public final class CenterAction extends ToolbarAction {
	
	/**
	 * Creates a new <pre>CenterAction</pre> instance.
	 */
	public CenterAction(Workspace workspace) {
		super(workspace);
		syncState();
	}
	
	@Override
	public final String getIconPath() {
		return "toolbars/center";
	}

	@Override
	public final void paint(Graphics2D g2d) {
	}

	@Override
	public final void activate() {
		if (this.workspace.getSettings().isEnabled()) {
			this.workspace.getDisplay().getActions().getView().getCenter().getSelected().perform();
		} else {
			this.workspace.getDisplay().getActions().getView().getCenter().getAll().perform();
		}
	}
	
	@Override
	public final String getLabel() {
		return "Center Camera";
	}
}
