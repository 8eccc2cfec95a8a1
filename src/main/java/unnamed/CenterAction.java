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
	public final String getIconKey() {
		return "toolbars/center";
	}

	@Override
	public final void paint(Graphics2D g2d) {
	}

	@Override
	public final void activate() {
		if (this.workspace.getSettings().isEnabled()) {
			this.workspace.getDisplay().getActions().getView().getCenter().getSelected().execute();
		} else {
			this.workspace.getDisplay().getActions().getView().getCenter().getAll().execute();
		}
	}
	
	@Override
	public final String getLabel() {
		return "Center Camera";
	}
}
