package unnamed;

import java.util.ArrayList;

/**
 * Finds the conjugated (resonance) system of an atom: the atoms that can take part in resonance (atoms with a
 * multiple or resonance bond, charged atoms, radicals, and atoms with a lone pair or an empty orbital next to such
 * an atom) that are reached from it through bonds between such atoms.
 */
public final class ConjugationFinder {

	private ConjugationFinder() {
	}

	/**
	 * @return the atoms of the conjugated system of the atom, the atom first; null when the atom cannot take part in
	 * resonance
	 */
	public static ArrayList<Atom2> find(Atom2 atom) {
		if (!isConjugable(atom)) return null;
		final ArrayList<Atom2> system = new ArrayList<>();
		system.add(atom);
		for (int i = 0; i < system.size(); i++) {
			for (Bond2 bond : system.get(i).getBonds()) {
				final Atom2 other = bond.getOtherAtom(system.get(i));
				if (!system.contains(other) && isConjugable(other)) system.add(other);
			}
		}
		return system;
	}

	private static boolean isConjugable(Atom2 atom) {
		if (hasPiBond(atom) || atom.getCharge() != 0 || atom.getRadicalCount() > 0) return true;
		// a lone pair (or the empty orbital of boron) next to a multiple bond
		if (atom.getExpectedLonePairs() == 0 && !"B".equals(atom.getElement())) return false;
		for (Bond2 bond : atom.getBonds())
			if (hasPiBond(bond.getOtherAtom(atom))) return true;
		return false;
	}

	private static boolean hasPiBond(Atom2 atom) {
		for (Bond2 bond : atom.getBonds())
			if (!bond.countsAsSingle() || bond.isAromatic()) return true;
		return false;
	}
}
