package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Finds the matches of a {@link Pattern2} in molecules by backtracking: pattern atoms are mapped in order to
 * distinct atoms of one molecule so that every atom and bond test passes. Aromaticity and rings come from the
 * ring perception of the molecules ({@link AromaticityClassifier}); resonance bonds are aromatic too.
 */
public final class SmartsMatcher {
	private final ArrayList molecules;
	private final HashSet<Atom2> aromaticAtoms = new HashSet<>();
	private final HashSet<Bond2> aromaticBonds = new HashSet<>();
	private final HashMap<Atom2, ArrayList<Ring>> atomRings = new HashMap<>();
	private final HashSet<Bond2> ringBonds = new HashSet<>();

	/**
	 * @param molecules the molecules searched
	 */
	public SmartsMatcher(ArrayList molecules) {
		this.molecules = molecules;
		for (Molecule molecule : (ArrayList<Molecule>) molecules) {
			molecule.perceive();
			for (Ring ring : (ArrayList<Ring>) molecule.getRings()) {
				boolean aromatic = ring.getAromaticity() == AromaticityType.AROMATIC || ring.isAromatic();
				for (Atom2 atom : (ArrayList<Atom2>) ring.getAtoms()) {
					this.atomRings.computeIfAbsent(atom, a -> new ArrayList<>()).add(ring);
					if (aromatic) {
						this.aromaticAtoms.add(atom);
					}
				}
				for (Bond2 bond : (ArrayList<Bond2>) ring.getBonds()) {
					this.ringBonds.add(bond);
					if (aromatic) {
						this.aromaticBonds.add(bond);
					}
				}
			}
			for (Bond2 bond : (ArrayList<Bond2>) molecule.getBonds()) {
				if (bond.getType() == BondType.RESONANCE) {
					this.aromaticBonds.add(bond);
					this.aromaticAtoms.add(bond.getFirstAtom());
					this.aromaticAtoms.add(bond.getSecondAtom());
				}
			}
		}
	}

	/**
	 * @return one mapping from pattern atoms to atoms for every distinct set of atoms the pattern matches
	 */
	public final ArrayList<HashMap<Pattern2.QueryAtom, Atom2>> match(Pattern2 pattern) {
		ArrayList<HashMap<Pattern2.QueryAtom, Atom2>> matches = new ArrayList<>();
		HashSet<HashSet<Atom2>> found = new HashSet<>();
		for (Molecule molecule : (ArrayList<Molecule>) this.molecules) {
			ArrayList<Atom2[]> mappings = new ArrayList<>();
			this.search(pattern, molecule, new Atom2[pattern.atoms.size()], 0, mappings, false);
			for (Atom2[] mapping : mappings) {
				HashSet<Atom2> set = new HashSet<>();
				for (Atom2 atom : mapping) {
					set.add(atom);
				}
				if (found.add(set)) {
					HashMap<Pattern2.QueryAtom, Atom2> map = new HashMap<>();
					for (int i = 0; i < mapping.length; i++) {
						map.put(pattern.atoms.get(i), mapping[i]);
					}
					matches.add(map);
				}
			}
		}
		return matches;
	}

	/**
	 * @return whether the pattern matches with its first atom on the given atom (recursive SMARTS)
	 */
	final boolean matchesAt(Pattern2 pattern, Atom2 atom) {
		Atom2[] mapping = new Atom2[pattern.atoms.size()];
		if (!pattern.atoms.get(0).test.matches(this, atom)) {
			return false;
		}
		mapping[0] = atom;
		ArrayList<Atom2[]> mappings = new ArrayList<>();
		this.search(pattern, atom.getMolecule(), mapping, 1, mappings, true);
		return !mappings.isEmpty();
	}

	/**
	 * Maps the pattern atoms from the index on, adding complete mappings to the list.
	 *
	 * @param first whether to stop at the first complete mapping
	 */
	private boolean search(Pattern2 pattern, Molecule molecule, Atom2[] mapping, int index, ArrayList<Atom2[]> mappings, boolean first) {
		if (index == mapping.length) {
			mappings.add(mapping.clone());
			return first;
		}
		Pattern2.QueryAtom query = pattern.atoms.get(index);
		ArrayList candidates = molecule.getAtoms();
		for (Pattern2.QueryBond bond : pattern.bonds) {
			int other = bond.first == index ? bond.second : bond.second == index ? bond.first : -1;
			if (other != -1 && other < index) {
				candidates = new ArrayList();
				for (Bond2 b : mapping[other].getBonds()) {
					candidates.add(b.getOtherAtom(mapping[other]));
				}
				break;
			}
		}
		candidates:
		for (Atom2 candidate : (ArrayList<Atom2>) candidates) {
			for (int i = 0; i < index; i++) {
				if (mapping[i] == candidate) {
					continue candidates;
				}
			}
			if (!query.test.matches(this, candidate)) {
				continue;
			}
			for (Pattern2.QueryBond bond : pattern.bonds) {
				int other = bond.first == index ? bond.second : bond.second == index ? bond.first : -1;
				if (other != -1 && other < index) {
					Bond2 b = molecule.getBond(candidate, mapping[other]);
					if (b == null || !bond.test.matches(this, b)) {
						continue candidates;
					}
				}
			}
			mapping[index] = candidate;
			if (this.search(pattern, molecule, mapping, index + 1, mappings, first)) {
				return true;
			}
			mapping[index] = null;
		}
		return false;
	}

	final boolean isAromatic(Atom2 atom) {
		return this.aromaticAtoms.contains(atom);
	}

	final boolean isAromatic(Bond2 bond) {
		return this.aromaticBonds.contains(bond);
	}

	final boolean isRingBond(Bond2 bond) {
		return this.ringBonds.contains(bond);
	}

	/**
	 * @return the hydrogens of the atom: implicit ones and hydrogen atoms bonded to it
	 */
	final int hydrogenCount(Atom2 atom) {
		int count = atom.getImplicitHydrogenCount();
		for (Bond2 bond : atom.getBonds()) {
			if ("H".equals(bond.getOtherAtom(atom).getElement())) {
				count++;
			}
		}
		return count;
	}

	final int ringCount(Atom2 atom) {
		ArrayList<Ring> rings = this.atomRings.get(atom);
		return rings == null ? 0 : rings.size();
	}

	/**
	 * @return the size of the smallest ring through the atom, 0 when it is in none
	 */
	final int smallestRing(Atom2 atom) {
		int smallest = 0;
		for (Ring ring : this.atomRings.getOrDefault(atom, new ArrayList<>())) {
			if (smallest == 0 || ring.getAtoms().size() < smallest) {
				smallest = ring.getAtoms().size();
			}
		}
		return smallest;
	}

	final int ringBondCount(Atom2 atom) {
		int count = 0;
		for (Bond2 bond : atom.getBonds()) {
			if (this.ringBonds.contains(bond)) {
				count++;
			}
		}
		return count;
	}
}
