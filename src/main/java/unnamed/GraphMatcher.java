package unnamed;

import java.util.ArrayList;

/**
 * Prepares molecules for structure matching: a copy with its rings and
 * aromaticity perceived whose atoms carry the index of the atom they copy
 * ("COPY_ID_MOL"), so that matched atoms can be found in the original.
 */
public final class GraphMatcher {

	/** Whether drawn hydrogens have to match too; otherwise they are left out. */
	private boolean strict;

	public final void setStrict(boolean strict) {
		this.strict = strict;
	}

	public final Molecule prepare(Molecule molecule) {
		// The indexes go onto the original atoms before copying, so the original keeps them too.
		for (int i = 0; i < molecule.getAtoms().size(); i++) {
			((Atom2) molecule.getAtoms().get(i)).getProperties().put("COPY_ID_MOL", Integer.toString(i));
		}
		Molecule copy = molecule.copy();
		// Strict matching keeps every hydrogen.
		if (!this.strict) {
			for (Object o : new ArrayList(copy.getAtoms())) {
				Atom2 atom = (Atom2) o;
				// Only hydrogens with at most one bond are dropped; a hydrogen bridging two atoms
				// stays.
				if ("H".equals(atom.getElement()) && atom.getBonds().size() <= 1) {
					for (Bond2 bond : new ArrayList<>(atom.getBonds())) {
						bond.disconnect();
						copy.getBonds().remove(bond);
					}
					copy.getAtoms().remove(atom);
				}
			}
		}
		copy.setModified(true);
		copy.perceive();
		return copy;
	}
}
