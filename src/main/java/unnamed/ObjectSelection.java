package unnamed;

import java.util.ArrayList;

/**
 * Pasted atoms of the 3D scene that have a drawing (2D) layout only, built in 3D in place: each connected part is
 * built the way loaded structures are ({@link StereoGeometryCorrector}), keeping the stereochemistry of its drawing,
 * and its atoms take the coordinates found.
 */
public final class ObjectSelection {

	private final ArrayList atoms;

	/**
	 * @param atoms the atoms to build in 3D
	 * @param shapes the graphics pasted with them, which keep their place
	 */
	public ObjectSelection(ArrayList atoms, ArrayList shapes) {
		this.atoms = atoms;
	}

	public final void select() {
		// a paste with 3D coordinates keeps them, and its parts keep their places relative to each other
		for (Object atom : this.atoms) {
			if (((Atom2) atom).getPosition().z != 0) {
				return;
			}
		}
		for (Object part : new Traversal(this.atoms, false).traverse()) {
			MoleculeRenderable molecule = (MoleculeRenderable) part;
			// the drawing is built from copies as drawing atoms, so that the 3D atoms stay in their own molecule
			Molecule built = (Molecule) StereoGeometryCorrector.fixStereoGeometry(molecule.getRoot(), true).getFirst();
			for (int i = 0; i < molecule.getAtoms().size(); i++) {
				((Atom2) molecule.getAtoms().get(i)).getPosition().set(((Atom2) built.getAtoms().get(i)).getPosition());
			}
		}
	}
}
