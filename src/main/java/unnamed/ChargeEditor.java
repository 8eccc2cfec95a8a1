package unnamed;

import java.util.ArrayList;

/**
 * Records changing the charges of atoms. It is made before the change and takes their charges; the first
 * {@link #redo()} takes the charges after the change.
 */
public final class ChargeEditor extends EditAction {
	private final ArrayList atoms;
	private final float[] start;
	private float[] end;

	public ChargeEditor(AppContext context, ArrayList atoms) {
		super(context);
		this.atoms = new ArrayList(atoms);
		this.start = this.capture();
	}

	private float[] capture() {
		float[] charges = new float[this.atoms.size()];
		for (int i = 0; i < charges.length; i++) {
			charges[i] = ((Atom2) this.atoms.get(i)).getCharge();
		}
		return charges;
	}

	private void setCharges(float[] charges) {
		for (int i = 0; i < charges.length; i++) {
			((Atom2) this.atoms.get(i)).setCharge(charges[i]);
		}
	}

	/**
	 * Gives the atoms their charges after the change; when the change was made in place, its current charges are
	 * taken.
	 */
	@Override
	public final void redo() {
		if (this.end == null) {
			this.end = this.capture();
		} else {
			this.setCharges(this.end);
		}
	}

	@Override
	public final void undo() {
		this.setCharges(this.start);
	}

	@Override
	public final String describe() {
		return "Changed the charges of " + describeChanges(this.atoms, null, null, null, null);
	}
}
