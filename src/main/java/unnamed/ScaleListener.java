/*
 * Scales the content about an entered origin, with a separate factor for each axis, when the Scale
 * dialog's accept button fires. A MoveCommand is built for the given atoms and electrons. The
 * points returned by each atom's getPosition and each electron's getCenter are then set to their
 * scaled values. The command gets a description and is passed with the dialog to the owning
 * transform action. The surfaces list is used only in that description.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.vecmath.Point3f;

/**
 * Accept button of the Scale dialog: stretches the content about the origin by the factors entered.
 */
final class ScaleListener implements ActionListener {
	private final TransformAction2 action;
	private final ModalDialog dialog;
	private final DecimalField originX, originY, originZ, factorX, factorY, factorZ;
	private final ArrayList atoms;
	private final ArrayList electrons;
	private final ArrayList surfaces;

	ScaleListener(TransformAction2 action, ModalDialog dialog, DecimalField originX, DecimalField originY, DecimalField originZ, DecimalField factorX, DecimalField factorY, DecimalField factorZ, ArrayList atoms, ArrayList electrons, ArrayList surfaces) {
		this.action = action;
		this.dialog = dialog;
		this.originX = originX;
		this.originY = originY;
		this.originZ = originZ;
		this.factorX = factorX;
		this.factorY = factorY;
		this.factorZ = factorZ;
		this.atoms = atoms;
		this.electrons = electrons;
		this.surfaces = surfaces;
	}

	private static float value(DecimalField field) {
		return field.getNumber().floatValue();
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		Point3f origin = new Point3f(value(this.originX), value(this.originY), value(this.originZ));
		float fx = value(this.factorX), fy = value(this.factorY), fz = value(this.factorZ);
		// The command is created before the loop below changes any point.
		MoveCommand move = new MoveCommand(this.action.workspace, this.atoms, this.electrons);
		ArrayList<Point3f> points = new ArrayList<>();
		for (Atom2 atom : (ArrayList<Atom2>) this.atoms) {
			points.add(atom.getPosition());
		}
		for (ElectronRenderable electron : (ArrayList<ElectronRenderable>) this.electrons) {
			points.add(electron.getCenter());
		}
		for (Point3f point : points) {
			// Each coordinate's distance from the origin is multiplied by its factor. With origin
			// x 1 and factor 2, x 3 becomes 1 + (3 − 1) × 2 = 5. A factor of 1 leaves that axis
			// unchanged, 0 puts every point on the origin's plane, and a negative factor mirrors
			// the points.
			point.set(origin.x + (point.x - origin.x) * fx, origin.y + (point.y - origin.y) * fy, origin.z + (point.z - origin.z) * fz);
		}
		// Surfaces are not moved here; they only appear in the description text.
		move.setDescription("Scaled " + EditAction.describeChanges(this.atoms, null, this.surfaces, null, this.electrons));
		this.action.applyAndClose(this.dialog, move);
	}
}
