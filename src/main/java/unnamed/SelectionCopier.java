package unnamed;

import java.util.ArrayList;

/**
 * Copier of a selection of the 3D scene: the selected atoms and bonds are copied as {@link MoleculeRenderable}s and
 * each copied surface or measurement is attached to the copies of the atoms it refers to; one that refers to atoms
 * left out of the selection is dropped.
 */
public final class SelectionCopier extends AbstractCopier {

	@Override
	protected Molecule createCopy(ArrayList atoms, ArrayList bonds) {
		return new MoleculeRenderable(atoms, bonds, false);
	}

	@Override
	protected boolean acceptCopy(Molecule molecule, ArrayList atoms, ArrayList bonds) {
		return true;
	}

	@Override
	protected boolean acceptBond(Connection copy, Connection original, ArrayList molecules) {
		return ((AbstractSurfaceObject) copy).restoreFrom((AbstractSurfaceObject) original, this.copiedAtoms, this.copiedBonds);
	}
}
