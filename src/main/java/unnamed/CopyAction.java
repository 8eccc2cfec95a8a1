/*
 * Toolbar button with a fixed icon and label whose click runs the Edit menu's copy action, so the
 * button and the menu item do the same work.
 */
package unnamed;

import java.awt.Graphics2D;

public final class CopyAction extends ToolbarAction {

	/**
	 * Creates a new <pre>CopyAction</pre> instance.
	 */
	public CopyAction(Workspace workspace) {
		super(workspace);
		syncState();
	}
	
	@Override
	public final String getIconPath() {
		return "toolbars/copy";
	}

	@Override
	public final void paint(Graphics2D g2d) {
	}

	@Override
	public final void activate() {
		this.workspace.getWindow().getMenuBar().getEdit().getCopy().perform();
	}
	
	@Override
	public final String getLabel() {
		return "Copy";
	}
}
