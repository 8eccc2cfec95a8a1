/*
 * Reads the dialog's seven number fields when the accept button fires and builds one rotation from
 * them. The three axis fields form a direction that is normalized, the three origin fields form a
 * point, and the angle is converted from degrees to radians. These values and the atom, electron
 * and surface lists given at construction go into a Rotate3DAction, which is passed with the
 * dialog to the owning transform action.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

/**
 * Accept button of the Rotate dialog: turns the content by the angle entered (degrees) about the axis through the origin.
 */
final class RotateListener implements ActionListener {
	private final TransformAction2 action;
	private final ModalDialog dialog;
	/**
	 * The fields are read only when the button fires, so the numbers showing at that moment are
	 * used.
	 */
	private final DecimalField angle, originX, originY, originZ, axisX, axisY, axisZ;
	private final ArrayList atoms;
	private final ArrayList electrons;
	private final ArrayList surfaces;

	RotateListener(TransformAction2 action, ModalDialog dialog, DecimalField angle, DecimalField originX, DecimalField originY, DecimalField originZ, DecimalField axisX, DecimalField axisY, DecimalField axisZ, ArrayList atoms, ArrayList electrons, ArrayList surfaces) {
		this.action = action;
		this.dialog = dialog;
		this.angle = angle;
		this.originX = originX;
		this.originY = originY;
		this.originZ = originZ;
		this.axisX = axisX;
		this.axisY = axisY;
		this.axisZ = axisZ;
		this.atoms = atoms;
		this.electrons = electrons;
		this.surfaces = surfaces;
	}

	private static float value(DecimalField field) {
		return field.getNumber().floatValue();
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		Vector3f axis = new Vector3f(value(this.axisX), value(this.axisY), value(this.axisZ));
		// After normalizing, only the direction of the entered axis matters: (0, 0, 2) and (0, 0,
		// 1) give the same rotation.
		axis.normalize();
		Point3f origin = new Point3f(value(this.originX), value(this.originY), value(this.originZ));
		// An entered angle of 90 becomes Math.toRadians(90) ≈ 1.5708.
		this.action.applyAndClose(this.dialog, new Rotate3DAction(this.action.workspace, Math.toRadians(value(this.angle)), origin, axis, this.atoms, this.electrons, this.surfaces));
	}
}
