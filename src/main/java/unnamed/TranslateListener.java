/*
 * Applies the Translate dialog when its accept button fires. It reads the three number fields into
 * one shift vector and adds it to every atom position and electron centre. It then passes a
 * described move command to the action, which applies it and closes the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.vecmath.Vector3f;

/**
 * Accept button of the Translate dialog: moves the content by the vector entered.
 */
final class TranslateListener implements ActionListener {
	private final TransformAction2 action;
	private final ModalDialog dialog;
	private final DecimalField x, y, z;
	private final ArrayList atoms;
	private final ArrayList electrons;
	private final ArrayList surfaces;

	TranslateListener(TransformAction2 action, ModalDialog dialog, DecimalField x, DecimalField y, DecimalField z, ArrayList atoms, ArrayList electrons, ArrayList surfaces) {
		this.action = action;
		this.dialog = dialog;
		this.x = x;
		this.y = y;
		this.z = z;
		this.atoms = atoms;
		this.electrons = electrons;
		this.surfaces = surfaces;
	}

	private static float value(DecimalField field) {
		return field.getNumber().floatValue();
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		Vector3f shift = new Vector3f(value(this.x), value(this.y), value(this.z));
		// The command is made from the atom and electron lists before any position is shifted.
		MoveCommand move = new MoveCommand(this.action.workspace, this.atoms, this.electrons);
		for (Atom2 atom : (ArrayList<Atom2>) this.atoms) {
			atom.getPosition().add(shift);
		}
		for (ElectronRenderable electron : (ArrayList<ElectronRenderable>) this.electrons) {
			electron.getCenter().add(shift);
		}
		// Surfaces are named in the description, but no surface position is changed here.
		move.setDescription("Translated " + EditAction.describeChanges(this.atoms, null, this.surfaces, null, this.electrons));
		this.action.applyAndClose(this.dialog, move);
	}
}
