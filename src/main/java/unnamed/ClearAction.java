/*
 * Toolbar button with a fixed icon and label whose click runs the Edit menu's clear action, so the
 * button and the menu item do the same work.
 */
package unnamed;

import java.awt.Graphics2D;

public final class ClearAction extends ToolbarAction {
	
	/**
	 * Creates a new <pre>ClearAction</pre> instance.
	 */
	public ClearAction(Workspace workspace) {
		super(workspace);
		syncState();
	}
	
	@Override
	public final String getIconPath() {
		return "toolbars/clear";
	}

	@Override
	public final void paint(Graphics2D g2d) {
	}

	@Override
	public final void activate() {
		this.workspace.getWindow().getMenuBar().getEdit().getClearAction().perform();
	}
	
	@Override
	public final String getLabel() {
		return "Clear";
	}
}
