/*
 * The constructor gathers everything to delete and snapshots the state that redo changes, so redo
 * and undo can alternate on the same objects. Bonds of the deleted atoms are added to the bonds
 * given, each molecule touched is recorded once with copies of its atom and bond lists, and the
 * scene's molecule list is copied whole. Undo writes these snapshots back rather than reversing
 * redo step by step.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;

/**
 * Deletes atoms with their bonds, bonds and surfaces from the scene; a molecule that falls apart is replaced by its
 * fragments. Undo puts the scene back as it was when the edit was made.
 */
public class CompositeAction extends EditAction {
	private final ArrayList atoms;
	private final ArrayList bonds;
	private final ArrayList surfaces;
	private final ArrayList moleculesBefore;
	/** The molecules the deleted atoms and bonds belong to, with their atoms and bonds before. */
	private final ArrayList molecules = new ArrayList();
	private final ArrayList moleculeAtoms = new ArrayList();
	private final ArrayList moleculeBonds = new ArrayList();

	public CompositeAction(Workspace workspace, Collection atoms, Collection bonds, Collection surfaces) {
		super(workspace);
		this.atoms = atoms == null ? new ArrayList() : new ArrayList(atoms);
		// A LinkedHashSet keeps each bond once in first-seen order, so a bond that is both given
		// and attached to a deleted atom is listed once.
		LinkedHashSet allBonds = new LinkedHashSet();
		if (bonds != null) {
			allBonds.addAll(bonds);
		}
		for (Object atom : this.atoms) {
			allBonds.addAll(((Atom2) atom).getBonds());
		}
		this.bonds = new ArrayList(allBonds);
		this.surfaces = surfaces == null ? new ArrayList() : new ArrayList(surfaces);
		// Taken at construction, so undo restores the molecule list, in its order, as it was when
		// the action was built.
		this.moleculesBefore = new ArrayList(workspace.getModel().getMolecules());
		for (Object atom : this.atoms) {
			this.keep(((Atom2) atom).getMolecule());
		}
		for (Object bond : this.bonds) {
			// The molecule of a bond is taken from its first atom only.
			this.keep(((Bond2) bond).getFirstAtom().getMolecule());
		}
	}

	private void keep(Molecule molecule) {
		if (molecule != null && !this.molecules.contains(molecule)) {
			this.molecules.add(molecule);
			this.moleculeAtoms.add(new ArrayList(molecule.getAtoms()));
			this.moleculeBonds.add(new ArrayList(molecule.getBonds()));
		}
	}

	@Override
	public final void redo() {
		Document3 model = this.workspace.getModel();
		for (Object bond : this.bonds) {
			((Bond2) bond).disconnect();
		}
		model.getBonds().removeAll(this.bonds);
		model.getAtoms().removeAll(this.atoms);
		model.getSurfaces().removeAll(this.surfaces);
		for (Object o : this.molecules) {
			Molecule molecule = (Molecule) o;
			molecule.getAtoms().removeAll(this.atoms);
			molecule.getBonds().removeAll(this.bonds);
			// The molecule is removed before being re-added, so a surviving molecule moves to the
			// end of the list, and one left empty is dropped.
			model.getMolecules().remove(molecule);
			if (molecule.hasChildren()) {
				model.getMolecules().addAll(molecule.getFragments());
			} else if (!molecule.isEmpty()) {
				model.getMolecules().add((MoleculeRenderable) molecule);
			}
		}
	}

	@Override
	public final void undo() {
		Document3 model = this.workspace.getModel();
		for (int i = 0; i < this.molecules.size(); i++) {
			Molecule molecule = (Molecule) this.molecules.get(i);
			molecule.getAtoms().clear();
			molecule.getAtoms().addAll((ArrayList) this.moleculeAtoms.get(i));
			molecule.getBonds().clear();
			molecule.getBonds().addAll((ArrayList) this.moleculeBonds.get(i));
			for (Object atom : molecule.getAtoms()) {
				((Atom2) atom).setMolecule(molecule);
			}
		}
		model.getMolecules().clear();
		model.getMolecules().addAll(this.moleculesBefore);
		model.getAtoms().addAll(this.atoms);
		// Bonds are refreshed before they return to the model, after the disconnect done in redo.
		for (Object bond : this.bonds) {
			((Bond2) bond).refresh();
		}
		model.getBonds().addAll(this.bonds);
		model.getSurfaces().addAll(this.surfaces);
	}

	@Override
	public String describe() {
		return "Deleted " + describeChanges(this.atoms, this.bonds, this.surfaces, null, null);
	}
}
