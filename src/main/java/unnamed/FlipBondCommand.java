package unnamed;

/**
 * Undoable reversal of the direction of a bond: its first and second atoms trade places, which turns wedges,
 * dative arrows and other directed bond types around.
 */
public final class FlipBondCommand extends EditAction {
	private final Bond2 bond;

	public FlipBondCommand(AppContext context, Bond2 bond) {
		super(context);
		this.bond = bond;
	}

	@Override
	public final void redo() {
		Atom2 first = this.bond.getFirstAtom();
		this.bond.setFirstAtom(this.bond.getSecondAtom());
		this.bond.setSecondAtom(first);
	}

	@Override
	public final void undo() {
		this.redo();
	}

	@Override
	public final String describe() {
		return "Flipped the orientation of a <b>" + this.bond.getType().getName() + "</b> bond";
	}
}
