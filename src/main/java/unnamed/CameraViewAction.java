/*
 * A menu action that replaces the 3D canvas camera's transform with a fixed orientation matrix
 * given at construction, then refreshes the canvas; subclasses supply the name and the matrix.
 */
package unnamed;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import org.ojalgo.matrix.store.R064Store;

import gui.threed.MoleculeCanvas;

/**
 * Turns the scene camera to look at the scene from one side, keeping its distance.
 */
abstract class CameraViewAction extends MenuAction {

	private final R064Store orientation;

	CameraViewAction(Workspace workspace, String name, R064Store orientation) {
		super(workspace, name);
		this.orientation = orientation;
	}

	@Override
	public final void perform() {
		MoleculeCanvas canvas = this.workspace.getWindow().getCanvas();
		// The stored matrix overwrites whatever transform the camera had before.
		canvas.getCamera().setTransform(this.orientation);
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
