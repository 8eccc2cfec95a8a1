/*
 * Reads the origin and normal typed into the Reflect dialog when its button is pressed, and hands
 * the transform action a ReflectOperation over the given atoms, electrons and surfaces, which the
 * action applies before it closes the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

/**
 * Accept button of the Reflect dialog: mirrors the content through the plane of the origin and normal entered.
 */
final class ReflectListener implements ActionListener {
	private final TransformAction2 action;
	private final ModalDialog dialog;
	/**
	 * The six fields are read only when the button is pressed, so the plane uses whatever is
	 * entered at that moment.
	 */
	private final DecimalField originX, originY, originZ, normalX, normalY, normalZ;
	private final ArrayList atoms;
	private final ArrayList electrons;
	private final ArrayList surfaces;

	ReflectListener(TransformAction2 action, ModalDialog dialog, DecimalField originX, DecimalField originY, DecimalField originZ, DecimalField normalX, DecimalField normalY, DecimalField normalZ, ArrayList atoms, ArrayList electrons, ArrayList surfaces) {
		this.action = action;
		this.dialog = dialog;
		this.originX = originX;
		this.originY = originY;
		this.originZ = originZ;
		this.normalX = normalX;
		this.normalY = normalY;
		this.normalZ = normalZ;
		this.atoms = atoms;
		this.electrons = electrons;
		this.surfaces = surfaces;
	}

	private static float value(DecimalField field) {
		return field.getNumber().floatValue();
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		Vector3f normal = new Vector3f(value(this.normalX), value(this.normalY), value(this.normalZ));
		// Normalizing keeps only the direction, so an entered (0, 0, 2) becomes (0, 0, 1); an
		// all-zero normal has no length to divide by.
		normal.normalize();
		Point3f origin = new Point3f(value(this.originX), value(this.originY), value(this.originZ));
		this.action.applyAndClose(this.dialog, new ReflectOperation(this.action.workspace, origin, normal, this.atoms, this.electrons, this.surfaces));
	}
}
