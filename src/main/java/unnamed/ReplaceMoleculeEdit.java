/*
 * Undoable edit that swaps one molecule for another in a workspace model. It moves the molecule's
 * atoms, its bonds and the molecule entry between the model's three lists, then refreshes the
 * canvas. redo applies the swap and undo reverses it.
 */
package unnamed;

public final class ReplaceMoleculeEdit extends EditAction {

	private final MoleculeRenderable oldMolecule;
	private final MoleculeRenderable newMolecule;

	public ReplaceMoleculeEdit(Workspace content, MoleculeRenderable oldMolecule, MoleculeRenderable newMolecule) {
		super(content);

		this.oldMolecule = oldMolecule;
		this.newMolecule = newMolecule;
	}

	@Override
	public final void redo() {
		// If either molecule is null, the edit does nothing in either direction.
		if (oldMolecule != null && newMolecule != null) {
			// All removals happen before any additions, so atoms or bonds shared by both molecules
			// are present after the step.
			workspace.getModel().getAtoms().removeAll(oldMolecule.getAtoms());
			workspace.getModel().getBonds().removeAll(oldMolecule.getBonds());
			workspace.getModel().getMolecules().remove(oldMolecule);
			workspace.getModel().getAtoms().addAll(newMolecule.getAtoms());
			workspace.getModel().getBonds().addAll(newMolecule.getBonds());
			workspace.getModel().getMolecules().add(newMolecule);
			workspace.getWindow().getCanvas().refresh();
		}
	}

	@Override
	public final String describe() {
		return "Replaced molecule";
	}

	@Override
	public final void undo() {
		if (oldMolecule != null && newMolecule != null) {
			// Mirrors redo in the same order, with the roles of the two molecules swapped.
			workspace.getModel().getAtoms().removeAll(newMolecule.getAtoms());
			workspace.getModel().getBonds().removeAll(newMolecule.getBonds());
			workspace.getModel().getMolecules().remove(newMolecule);
			workspace.getModel().getAtoms().addAll(oldMolecule.getAtoms());
			workspace.getModel().getBonds().addAll(oldMolecule.getBonds());
			workspace.getModel().getMolecules().add(oldMolecule);
			workspace.getWindow().getCanvas().refresh();
		}
	}

}
