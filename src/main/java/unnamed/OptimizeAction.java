/*
 * Toolbar button labelled for 3D optimization; its click runs the action reached through the item
 * menu's last action, so its behaviour lives in that menu entry.
 */
package unnamed;

import java.awt.Graphics2D;

public final class OptimizeAction extends ToolbarAction {
	
	/**
	 * Creates a new <pre>OptimizeAction</pre> instance.
	 */
	public OptimizeAction(Workspace workspace) {
		super(workspace);
		syncState();
	}
	
	@Override
	public final String getIconPath() {
		return "toolbars/optimize";
	}

	@Override
	public final void paint(Graphics2D g2d) {
	}

	@Override
	public final void activate() {
		this.workspace.getWindow().getMenuBar().getItemMenu().getLastAction().getAtomTypeAction().perform();
	}
	
	@Override
	public final String getLabel() {
		return "Optimize in 3D";
	}
}
