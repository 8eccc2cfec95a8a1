package unnamed;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Writes molecules as a Daylight SMILES line: each connected fragment by a depth-first walk (branches in
 * parentheses, ring closures as digits), fragments and molecules separated by dots. Atoms with resonance bonds
 * are written aromatic (lowercase); atoms outside the organic subset or with a charge, an isotope or a hydrogen
 * count other than their normal valence implies are written in brackets. Canonical output numbers the atoms by
 * iterated neighbourhood invariants (Morgan), so that the same structure always gives the same text.
 */
public final class SmilesWriter {
	private static final HashMap<String, int[]> ORGANIC = new HashMap<>();

	static {
		String[] symbols = { "B", "C", "N", "O", "P", "S", "F", "Cl", "Br", "I" };
		// Valences in ascending order. The first one that is at least the bond orders used sets
		// the implied hydrogen count.
		int[][] valences = { { 3 }, { 4 }, { 3, 5 }, { 2 }, { 3, 5 }, { 2, 4, 6 }, { 1 }, { 1 }, { 1 }, { 1 } };
		for (int i = 0; i < symbols.length; i++) {
			ORGANIC.put(symbols[i], valences[i]);
		}
	}

	private boolean canonical;
	private boolean explicitHydrogens = true;

	/**
	 * @param canonical whether atoms are written in canonical order (else in the order of the molecule)
	 */
	public final void setCanonical(boolean canonical) {
		this.canonical = canonical;
	}

	/**
	 * @param explicitHydrogens whether hydrogen atoms are written as atoms (else they are counted on their neighbour)
	 */
	public final void setExplicitHydrogens(boolean explicitHydrogens) {
		this.explicitHydrogens = explicitHydrogens;
	}

	/**
	 * Writes the SMILES of the molecules, followed by the title when there is one.
	 */
	public final void write(BufferedWriter writer, String title, ArrayList molecules, ArrayList shapes, ExportOptions options, AppSettings settings)
			throws IOException, FormatException {
		// Any null argument except settings throws.
		if (writer == null || title == null || molecules == null || shapes == null || options == null) {
			throw new FormatException(writer, title, molecules, shapes, options);
		}
		StringBuilder smiles = new StringBuilder();
		for (Molecule molecule : (ArrayList<Molecule>) molecules) {
			String text = this.toSmiles(molecule);
			// Molecules with no written atoms are skipped, so no empty fragment appears between
			// dots.
			if (!text.isEmpty()) {
				smiles.append(smiles.length() == 0 ? "" : ".").append(text);
			}
		}
		writer.write(smiles.toString());
		if (!title.isEmpty()) {
			writer.write(" " + title);
		}
	}

	private boolean isWritten(Atom2 atom) {
		// A hydrogen is left out only when explicit hydrogens are off and it is plain: one bond,
		// no isotope, no charge, and a neighbour that is not hydrogen (H2 keeps both atoms). The
		// size check comes before get(0).
		return this.explicitHydrogens || !"H".equals(atom.getElement()) || atom.getBonds().size() != 1 || atom.getIsotope() != -1
				|| atom.getCharge() != 0 || "H".equals(atom.getBonds().get(0).getOtherAtom(atom).getElement());
	}

	private static boolean isAromatic(Atom2 atom) {
		for (Bond2 bond : atom.getBonds()) {
			if (bond.getType() == BondType.RESONANCE) {
				return true;
			}
		}
		return false;
	}

	private String toSmiles(Molecule molecule) {
		ArrayList<Atom2> atoms = new ArrayList<>();
		for (Atom2 atom : (ArrayList<Atom2>) molecule.getAtoms()) {
			if (this.isWritten(atom)) {
				atoms.add(atom);
			}
		}
		HashMap<Atom2, Integer> hydrogens = new HashMap<>();
		for (Atom2 atom : atoms) {
			// The hydrogen count is the implicit hydrogens plus the hydrogen neighbours left out.
			int count = atom.getImplicitHydrogenCount();
			for (Bond2 bond : atom.getBonds()) {
				if (!this.isWritten(bond.getOtherAtom(atom))) {
					count++;
				}
			}
			hydrogens.put(atom, count);
		}
		// Without canonical order, an atom's rank is its position among the written atoms.
		HashMap<Atom2, Long> ranks = this.canonical ? this.rank(atoms, hydrogens) : new HashMap<>();
		if (!this.canonical) {
			for (int i = 0; i < atoms.size(); i++) {
				ranks.put(atoms.get(i), (long) i);
			}
		}
		Comparator<Atom2> order = Comparator.comparingLong(ranks::get);
		ArrayList<Atom2> sorted = new ArrayList<>(atoms);
		sorted.sort(order);

		// a first walk finds the ring closures (bonds to atoms already visited)
		HashMap<Atom2, Atom2> parents = new HashMap<>();
		ArrayList<Bond2> closures = new ArrayList<>();
		for (Atom2 start : sorted) {
			if (!parents.containsKey(start)) {
				parents.put(start, null);
				this.findClosures(start, parents, closures, order);
			}
		}
		StringBuilder text = new StringBuilder();
		HashMap<Atom2, Boolean> written = new HashMap<>();
		HashMap<Bond2, Integer> openDigits = new HashMap<>();
		boolean[] digits = new boolean[100];
		for (Atom2 start : sorted) {
			if (!written.containsKey(start)) {
				if (text.length() > 0) {
					text.append('.');
				}
				this.writeAtom(start, null, text, written, closures, openDigits, digits, hydrogens, order);
			}
		}
		return text.toString();
	}

	private void findClosures(Atom2 atom, HashMap<Atom2, Atom2> parents, ArrayList<Bond2> closures, Comparator<Atom2> order) {
		for (Atom2 next : this.neighbours(atom, order)) {
			Bond2 bond = bondBetween(atom, next);
			if (!parents.containsKey(next)) {
				parents.put(next, atom);
				this.findClosures(next, parents, closures, order);
			} else if (parents.get(atom) != next && !closures.contains(bond)) {
				closures.add(bond);
			}
		}
	}

	private ArrayList<Atom2> neighbours(Atom2 atom, Comparator<Atom2> order) {
		ArrayList<Atom2> neighbours = new ArrayList<>();
		for (Bond2 bond : atom.getBonds()) {
			Atom2 other = bond.getOtherAtom(atom);
			if (this.isWritten(other)) {
				neighbours.add(other);
			}
		}
		neighbours.sort(order);
		return neighbours;
	}

	private static Bond2 bondBetween(Atom2 a, Atom2 b) {
		for (Bond2 bond : a.getBonds()) {
			if (bond.getOtherAtom(a) == b) {
				return bond;
			}
		}
		return null;
	}

	private void writeAtom(Atom2 atom, Atom2 from, StringBuilder text, HashMap<Atom2, Boolean> written, ArrayList<Bond2> closures,
			HashMap<Bond2, Integer> openDigits, boolean[] digits, HashMap<Atom2, Integer> hydrogens, Comparator<Atom2> order) {
		written.put(atom, true);
		text.append(this.atomText(atom, hydrogens.get(atom)));
		ArrayList<Atom2> children = new ArrayList<>();
		for (Atom2 next : this.neighbours(atom, order)) {
			Bond2 bond = bondBetween(atom, next);
			if (closures.contains(bond)) {
				// The first end of a closure takes the lowest free digit and writes the bond
				// symbol. The second end frees the digit so later rings can reuse it. Digits from
				// 10 on are written as "%nn".
				Integer digit = openDigits.remove(bond);
				if (digit == null) {
					digit = 1;
					while (digits[digit]) {
						digit++;
					}
					digits[digit] = true;
					openDigits.put(bond, digit);
					text.append(bondText(bond));
				} else {
					digits[digit] = false;
				}
				text.append(digit < 10 ? Integer.toString(digit) : "%" + digit);
			} else if (next != from && !written.containsKey(next)) {
				children.add(next);
			}
		}
		for (int i = 0; i < children.size(); i++) {
			Atom2 child = children.get(i);
			// A child already reached through an earlier sibling's subtree is skipped.
			if (written.containsKey(child)) {
				continue;
			}
			// Every child but the last is a parenthesised branch; the last continues the chain.
			boolean branch = i < children.size() - 1;
			text.append(branch ? "(" : "").append(bondText(bondBetween(atom, child)));
			this.writeAtom(child, atom, text, written, closures, openDigits, digits, hydrogens, order);
			text.append(branch ? ")" : "");
		}
	}

	private static String bondText(Bond2 bond) {
		// Between two aromatic atoms a resonance bond is implied and a single bond must be written
		// as "-".
		boolean aromaticEnds = isAromatic(bond.getFirstAtom()) && isAromatic(bond.getSecondAtom());
		switch (bond.getType()) {
		case RESONANCE:
			return aromaticEnds ? "" : ":";
		case DOUBLE:
			return "=";
		case TRIPLE:
			return "#";
		case QUADRUPLE:
			return "$";
		default:
			return aromaticEnds ? "-" : "";
		}
	}

	private String atomText(Atom2 atom, int hydrogens) {
		String symbol = atom.getElement();
		// Only these elements are written in lowercase; other atoms with resonance bonds stay
		// uppercase.
		boolean aromatic = isAromatic(atom) && Arrays.asList("B", "C", "N", "O", "P", "S", "Se", "As").contains(symbol);
		int charge = Math.round(atom.getCharge());
		int[] valences = ORGANIC.get(symbol);
		if (valences != null && charge == 0 && atom.getIsotope() == -1) {
			// A resonance bond counts 1 and an aromatic atom 1 extra. An aromatic carbon with two
			// resonance bonds uses 3, so valence 4 implies 1 H and it is written "c". When no
			// valence is large enough, implied stays 0.
			int used = aromatic ? 1 : 0;
			for (Bond2 bond : atom.getBonds()) {
				if (this.isWritten(bond.getOtherAtom(atom))) {
					used += bond.getType() == BondType.RESONANCE ? 1 : Math.round(bond.getType().getOrder());
				}
			}
			int implied = 0;
			for (int valence : valences) {
				if (valence >= used) {
					implied = valence - used;
					break;
				}
			}
			if (implied == hydrogens) {
				return aromatic ? symbol.toLowerCase() : symbol;
			}
		}
		// Bracket form: isotope, symbol, hydrogen count, charge, e.g. "[13CH3]" or "[NH4+]".
		StringBuilder text = new StringBuilder("[");
		if (atom.getIsotope() != -1) {
			text.append(atom.getIsotope());
		}
		text.append(aromatic ? symbol.toLowerCase() : symbol);
		if (hydrogens > 0) {
			text.append('H').append(hydrogens > 1 ? Integer.toString(hydrogens) : "");
		}
		if (charge != 0) {
			text.append(charge > 0 ? '+' : '-').append(Math.abs(charge) > 1 ? Integer.toString(Math.abs(charge)) : "");
		}
		return text.append(']').toString();
	}

	/**
	 * Numbers the atoms canonically: atoms are ordered by their invariants (element, connections, hydrogens,
	 * charge, isotope, aromaticity), then repeatedly by the ranks of their neighbours and bonds; ties left between
	 * equivalent atoms are broken one at a time.
	 */
	private HashMap<Atom2, Long> rank(ArrayList<Atom2> atoms, HashMap<Atom2, Integer> hydrogens) {
		HashMap<Atom2, long[]> keys = new HashMap<>();
		for (Atom2 atom : atoms) {
			// Elements without a type get atomic number 0.
			Element2 element = (Element2) AtomTypes.types.get(atom.getElement());
			keys.put(atom, new long[] { element == null ? 0 : element.getAtomicNumber(), this.neighbours(atom, (a, b) -> 0).size(),
					hydrogens.get(atom), Math.round(atom.getCharge()), atom.getIsotope(), isAromatic(atom) ? 1 : 0 });
		}
		HashMap<Atom2, Long> ranks = denseRanks(atoms, keys);
		int classes = -1;
		while (true) {
			// Refines until the number of rank classes stops changing, at most once per atom.
			for (int pass = 0; pass < atoms.size(); pass++) {
				HashMap<Atom2, long[]> signatures = new HashMap<>();
				for (Atom2 atom : atoms) {
					ArrayList<Atom2> neighbours = this.neighbours(atom, (a, b) -> 0);
					long[] signature = new long[neighbours.size() + 1];
					signature[0] = ranks.get(atom);
					for (int i = 0; i < neighbours.size(); i++) {
						Bond2 bond = bondBetween(atom, neighbours.get(i));
						// Neighbour rank outweighs bond type, which holds only while BondType has
						// fewer than 16 constants.
						signature[i + 1] = ranks.get(neighbours.get(i)) * 16 + bond.getType().ordinal();
					}
					// Only the neighbour entries are sorted, so bond order does not matter and the
					// atom's own rank stays first. Refinement therefore never merges classes.
					Arrays.sort(signature, 1, signature.length);
					signatures.put(atom, signature);
				}
				HashMap<Atom2, Long> refined = denseRanks(atoms, signatures);
				int count = (int) refined.values().stream().distinct().count();
				ranks = refined;
				if (count == classes) {
					break;
				}
				classes = count;
			}
			// Done when every rank is distinct; an empty list returns at once.
			if (classes == atoms.size() || atoms.isEmpty()) {
				return ranks;
			}
			// break the first tie: the first atom of the lowest shared rank goes ahead of its equals
			long tied = -1;
			for (Atom2 atom : atoms) {
				long rank = ranks.get(atom);
				if ((tied == -1 || rank < tied) && ranks.values().stream().filter(r -> r == rank).count() > 1) {
					tied = rank;
				}
			}
			for (Atom2 atom : atoms) {
				// Doubling plus 1 opens a gap below each rank, and one tied atom drops into it:
				// ranks 0,1,1 become 1,3,3, then 1,2,3.
				ranks.put(atom, ranks.get(atom) * 2 + 1);
			}
			for (Atom2 atom : atoms) {
				if (ranks.get(atom) == tied * 2 + 1) {
					ranks.put(atom, tied * 2);
					break;
				}
			}
			classes = -1;
		}
	}

	/**
	 * @return the ranks 0, 1, ... of the atoms in the lexicographic order of their keys, equal keys sharing one
	 */
	private static HashMap<Atom2, Long> denseRanks(ArrayList<Atom2> atoms, HashMap<Atom2, long[]> keys) {
		ArrayList<Atom2> sorted = new ArrayList<>(atoms);
		// Keys compare lexicographically: keys {6,..}, {8,..}, {6,..} give ranks 0, 1, 0.
		sorted.sort((a, b) -> Arrays.compare(keys.get(a), keys.get(b)));
		HashMap<Atom2, Long> ranks = new HashMap<>();
		long rank = 0;
		for (int i = 0; i < sorted.size(); i++) {
			if (i > 0 && Arrays.compare(keys.get(sorted.get(i - 1)), keys.get(sorted.get(i))) != 0) {
				rank++;
			}
			ranks.put(sorted.get(i), rank);
		}
		return ranks;
	}
}
