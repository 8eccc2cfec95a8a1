/*
 * Adds molecules, with their atoms and bonds, and surfaces to the workspace model on redo, and
 * takes the same objects out on undo. The canvas is refreshed after each.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Puts new molecules, with their atoms and bonds, and new surfaces into the scene: pasted, duplicated, generated or
 * restored content. Undo takes them out again.
 */
public final class DuplicateAction extends EditAction {

	private final ArrayList molecules;
	private final ArrayList surfaces;

	public DuplicateAction(Workspace workspace, ArrayList molecules, ArrayList surfaces) {
		super(workspace);
		// Copied so that the caller can reuse or clear its own lists without changing what redo
		// and undo act on.
		this.molecules = new ArrayList(molecules);
		this.surfaces = new ArrayList(surfaces);
	}

	@Override
	public final void redo() {
		Document3 model = this.workspace.getModel();
		for (MoleculeRenderable molecule : (ArrayList<MoleculeRenderable>) this.molecules) {
			// Atoms and bonds go into the model's flat lists as well as staying under their
			// molecule, so undo has to remove them from both.
			model.getAtoms().addAll(molecule.getAtoms());
			model.getBonds().addAll(molecule.getBonds());
			model.getMolecules().add(molecule);
		}
		model.getSurfaces().addAll(this.surfaces);
		this.workspace.getWindow().getCanvas().refresh();
	}

	@Override
	public final void undo() {
		Document3 model = this.workspace.getModel();
		for (MoleculeRenderable molecule : (ArrayList<MoleculeRenderable>) this.molecules) {
			model.getAtoms().removeAll(molecule.getAtoms());
			model.getBonds().removeAll(molecule.getBonds());
			model.getMolecules().remove(molecule);
		}
		model.getSurfaces().removeAll(this.surfaces);
		this.workspace.getWindow().getCanvas().refresh();
	}

	@Override
	public final String describe() {
		ArrayList atoms = new ArrayList();
		ArrayList bonds = new ArrayList();
		for (MoleculeRenderable molecule : (ArrayList<MoleculeRenderable>) this.molecules) {
			atoms.addAll(molecule.getAtoms());
			bonds.addAll(molecule.getBonds());
		}
		// Gathers the atoms and bonds of every molecule so that the text counts the whole paste.
		return "Pasted " + describeChanges(atoms, bonds, this.surfaces, this.molecules, null);
	}
}
