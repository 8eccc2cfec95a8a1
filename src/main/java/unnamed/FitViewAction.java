/*
 * Menu action that reloads the 3D canvas to fit the scene while keeping the camera orientation. It
 * provides no tooltip or accelerator and leaves its menu item unchanged.
 */
package unnamed;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import org.ojalgo.matrix.store.R064Store;

import gui.threed.MoleculeCanvas;

/**
 * Moves the camera so that the whole scene fits the view, keeping the direction it looks from.
 */
public final class FitViewAction extends MenuAction {

	public FitViewAction(Workspace workspace) {
		super(workspace, "Zoom to Fit");
	}

	@Override
	public final void perform() {
		MoleculeCanvas canvas = this.workspace.getWindow().getCanvas();
		// The camera transform is read before the reload and set back afterwards, so the
		// orientation from before the reload is the one in effect when the canvas refreshes.
		R064Store orientation = canvas.getCamera().getTransform();
		canvas.reload();
		canvas.getCamera().setTransform(orientation);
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
