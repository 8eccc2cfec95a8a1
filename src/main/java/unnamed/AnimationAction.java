/*
 * Toolbar button that opens the animation dialog.
 */
package unnamed;

import java.awt.Graphics2D;

public final class AnimationAction extends ToolbarAction {

	private AnimationDialog dialog;

	public AnimationAction(Workspace workspace) {
		super(workspace);
		syncState();
	}
	
	@Override
	public final String getIconPath() {
		return "toolbars/animation";
	}

	@Override
	public final void paint(Graphics2D g2d) {
	}

	@Override
	public final void activate() {
		// The dialog is built on the first click and kept, so later clicks show the same window
		// with the settings it last held.
		if (this.dialog == null) {
			this.dialog = new AnimationDialog(this.workspace);
		}
		this.dialog.setVisible(true);
	}
	
	@Override
	public final String getLabel() {
		return "Animation";
	}
}
