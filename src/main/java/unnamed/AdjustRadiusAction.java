package unnamed;

/**
 * Changes the formal charge of an atom by an amount (the + and - keys and the charge tools). Repeated changes of the
 * same atom are gathered into one edit with {@link #adjust(float)}.
 */
public final class AdjustRadiusAction extends EditAction {
	private final Atom2 atom;
	private float amount;

	public AdjustRadiusAction(AppContext context, Atom2 atom, float amount) {
		super(context);
		this.atom = atom;
		this.amount = amount;
	}

	@Override
	public final void redo() {
		this.atom.setCharge(this.atom.getCharge() + this.amount);
	}

	@Override
	public final void undo() {
		this.atom.setCharge(this.atom.getCharge() - this.amount);
	}

	@Override
	public final String describe() {
		return "Changed the charge of a <b>" + this.atom.getElement() + "</b> atom by " + (this.amount > 0 ? "+" : "") + Formats.standard.format(this.amount);
	}

	public final Atom2 getAtom() {
		return this.atom;
	}

	/**
	 * Adds to the recorded change; the caller changes the atom itself.
	 */
	public final void adjust(float amount) {
		this.amount += amount;
	}

	public final float getAmount() {
		return this.amount;
	}
}
