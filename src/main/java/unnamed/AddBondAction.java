package unnamed;

/**
 * Undoable addition of a bond to the scene together with the new atom at its second end (a hydrogen placed on an
 * atom, an atom drawn out of another): the new atom joins the molecule of the first atom.
 */
public final class AddBondAction extends EditAction {
	private final BondRenderable bond;
	private final RenderableAtom atom;
	private final MoleculeRenderable molecule;

	/**
	 * @param bond the new bond; its second atom is the new atom
	 */
	public AddBondAction(Workspace workspace, BondRenderable bond) {
		super(workspace);
		this.bond = bond;
		this.atom = bond.getSecondAtom();
		this.molecule = bond.getFirstAtom().getMolecule();
	}

	@Override
	public final void redo() {
		this.bond.refresh();
		if (!this.molecule.getAtoms().contains(this.atom)) {
			this.molecule.getAtoms().add(this.atom);
		}
		if (!this.molecule.getBonds().contains(this.bond)) {
			this.molecule.getBonds().add(this.bond);
		}
		this.molecule.setModified(true);
		if (!this.workspace.getModel().getAtoms().contains(this.atom)) {
			this.workspace.getModel().getAtoms().add(this.atom);
		}
		if (!this.workspace.getModel().getBonds().contains(this.bond)) {
			this.workspace.getModel().getBonds().add(this.bond);
		}
	}

	@Override
	public final void undo() {
		this.bond.disconnect();
		this.molecule.getAtoms().remove(this.atom);
		this.molecule.getBonds().remove(this.bond);
		this.molecule.setModified(true);
		this.workspace.getModel().getAtoms().remove(this.atom);
		this.workspace.getModel().getBonds().remove(this.bond);
	}

	@Override
	public final String describe() {
		return "Added <b>" + this.atom.getElement() + "</b> atom with a bond";
	}
}
