package unnamed;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import gui.threed.MoleculeCanvas;

/**
 * Puts the camera back where a newly opened scene has it: looking from the front, the whole scene in view, the
 * default field of view.
 */
public final class ResetViewAction extends MenuAction {

	public ResetViewAction(Workspace workspace) {
		super(workspace, "Reset View");
	}

	@Override
	public final void perform() {
		MoleculeCanvas canvas = this.workspace.getWindow().getCanvas();
		canvas.reload();
		canvas.refresh();
	}

	@Override
	public final void configureMenuItem(JMenuItem item) {
	}

	@Override
	public final void updateMenuItem(JMenuItem item, int type) {
	}

	@Override
	public final String getTooltip() {
		return null;
	}

	@Override
	public final KeyStroke getAccelerator() {
		return null;
	}
}
