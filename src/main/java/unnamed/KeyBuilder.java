package unnamed;

import java.util.HashMap;

/**
 * Builds a key of the structure of a molecule (elements, charges and bonds, not positions), so that a change of
 * the structure can be told from a move of its atoms.
 */
final class KeyBuilder {

	final String build(final Molecule<?, ?> molecule) {
		final StringBuilder key = new StringBuilder();
		final HashMap<Atom2, Integer> indices = new HashMap<>();
		for (Atom2 atom : molecule.getAtoms()) {
			indices.put(atom, indices.size());
			key.append(atom.getElement()).append(atom.getCharge()).append(';');
		}
		for (Bond2 bond : molecule.getBonds()) {
			key.append(indices.get(bond.getFirstAtom())).append('-').append(indices.get(bond.getSecondAtom()))
					.append(bond.getType().getOrder()).append(';');
		}
		return key.toString();
	}
}
