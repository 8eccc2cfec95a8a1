package unnamed;

/**
 * Undoable change of the mass number (isotope) of an atom; -1 stands for the natural abundance.
 */
public final class MassNumberEdit extends EditAction {
	private final Atom2 atom;
	private final int oldMass;
	private final int newMass;

	public MassNumberEdit(AppContext context, Atom2 atom, int mass) {
		super(context);
		this.atom = atom;
		this.oldMass = atom.getIsotope();
		this.newMass = mass;
	}

	@Override
	public final void redo() {
		this.atom.setIsotope(this.newMass);
	}

	@Override
	public final void undo() {
		this.atom.setIsotope(this.oldMass);
	}

	@Override
	public final String describe() {
		return this.newMass == -1 ? "Removed the mass number of <b>" + this.atom.getElement() + "</b>"
				: "Set the mass number of <b>" + this.atom.getElement() + "</b> to " + this.newMass;
	}
}
