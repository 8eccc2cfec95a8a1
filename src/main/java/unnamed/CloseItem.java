package unnamed;

import java.awt.Graphics2D;

/**
 * Toolbar button that closes the current scene; closing the only scene leaves a new empty one.
 */
public final class CloseItem extends ToolbarAction {

	public CloseItem(Workspace workspace) {
		super(workspace);
		this.syncState();
	}

	@Override
	public final String getIconPath() {
		return "toolbars/close";
	}

	/**
	 * Paints nothing of its own.
	 */
	@Override
	public final void paint(Graphics2D g) {
	}

	@Override
	public final void activate() {
		this.workspace.getWindow().getTabPanel().closeOrResetTab();
	}

	@Override
	public final String getLabel() {
		return "Close";
	}
}
