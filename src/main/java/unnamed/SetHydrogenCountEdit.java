package unnamed;

/**
 * Undoable change of the number of implicit hydrogens fixed on an atom (-1 leaves it to the valence).
 */
public final class SetHydrogenCountEdit extends EditAction {
	private final Atom2 atom;
	private final int oldCount;
	private final int newCount;

	public SetHydrogenCountEdit(AppContext context, Atom2 atom, int count) {
		super(context);
		this.atom = atom;
		this.oldCount = atom.getHydrogenCount();
		this.newCount = count;
	}

	@Override
	public final void redo() {
		this.atom.setHydrogenCount(this.newCount);
	}

	@Override
	public final void undo() {
		this.atom.setHydrogenCount(this.oldCount);
	}

	@Override
	public final String describe() {
		return "Set the implicit hydrogens of <b>" + this.atom.getElement() + "</b> to " + (this.newCount == -1 ? "Auto" : Integer.toString(this.newCount));
	}
}
