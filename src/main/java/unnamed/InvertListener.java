/*
 * Handles the accept button of the Invert dialog. On a click it reads the three origin coordinates
 * from the decimal fields. It then hands an InvertOperation over the captured atoms, electrons and
 * surfaces to the action, which applies it and closes the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.vecmath.Point3f;

/**
 * Accept button of the Invert dialog: inverts the content through the origin entered.
 */
final class InvertListener implements ActionListener {
	private final TransformAction2 action;
	private final ModalDialog dialog;
	private final DecimalField originX, originY, originZ;
	private final ArrayList atoms;
	private final ArrayList electrons;
	private final ArrayList surfaces;

	InvertListener(TransformAction2 action, ModalDialog dialog, DecimalField originX, DecimalField originY, DecimalField originZ, ArrayList atoms, ArrayList electrons, ArrayList surfaces) {
		this.action = action;
		this.dialog = dialog;
		this.originX = originX;
		this.originY = originY;
		this.originZ = originZ;
		this.atoms = atoms;
		this.electrons = electrons;
		this.surfaces = surfaces;
	}

	private static float value(DecimalField field) {
		return field.getNumber().floatValue();
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		// The fields are read at click time, so edits made while the dialog is open are used.
		Point3f origin = new Point3f(value(this.originX), value(this.originY), value(this.originZ));
		this.action.applyAndClose(this.dialog, new InvertOperation(this.action.workspace, origin, this.atoms, this.electrons, this.surfaces));
	}
}
