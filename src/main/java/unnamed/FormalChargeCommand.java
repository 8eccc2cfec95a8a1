package unnamed;

/**
 * Undoable change of the formal charge of an atom by a given amount.
 */
public final class FormalChargeCommand extends EditAction {
	private final Atom2 atom;
	private final int change;

	/**
	 * @param change what is added to the charge
	 */
	public FormalChargeCommand(AppContext context, Atom2 atom, float change) {
		super(context);
		this.atom = atom;
		this.change = Math.round(change);
	}

	@Override
	public final void redo() {
		this.atom.setCharge(this.atom.getCharge() + this.change);
	}

	@Override
	public final void undo() {
		this.atom.setCharge(this.atom.getCharge() - this.change);
	}

	@Override
	public final String describe() {
		return "Changed the formal charge of <b>" + this.atom.getElement() + "</b> by " + (this.change > 0 ? "+" : "") + this.change;
	}
}
