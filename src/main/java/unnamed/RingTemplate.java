package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * A parent structure with a retained name (benzene, pyridine, naphthalene, bornane): its structure, written as
 * SMILES with the atoms in the order of its numbering, the locants of that numbering, and how it is matched.
 */
public final class RingTemplate {

	private final String name;
	private final String label;
	private final String variant;
	private final Molecule structure;
	private final ArrayList locants = new ArrayList();
	private final boolean exactMatch;
	private final boolean excluded;
	private final boolean bondEdit;

	/**
	 * @param name the name of the parent without final e (benzen), or the stem of a parent taking endings (born)
	 * @param label the name given to the chains, null for the name
	 * @param variant the contracted name used with some suffixes and as substituent (phen), null when there is none
	 * @param smiles the structure, atoms in numbering order
	 * @param locants the locants of the atoms separated by commas, null for 1, 2, 3...
	 * @param exactMatch whether the bonds must match one to one (else the atoms with a double bond in the template
	 *            need one in the structure, in any arrangement)
	 * @param excluded whether the template is left out when heterocycles are named from the carbocycle of their shape
	 * @param bondEdit whether the template, being saturated, is matched on the molecule with its bonds saturated
	 */
	public RingTemplate(String name, String label, String variant, String smiles, String locants, boolean exactMatch, boolean excluded,
			boolean bondEdit) {
		this.name = name;
		this.label = label != null ? label : name;
		this.variant = variant;
		this.structure = parse(smiles);
		for (int i = 0; i < this.structure.getAtoms().size(); i++) {
			this.locants.add(new Locant(i + 1));
		}
		if (locants != null) {
			String[] parts = locants.split(",");
			for (int i = 0; i < parts.length; i++) {
				char last = parts[i].charAt(parts[i].length() - 1);
				this.locants.set(i, Character.isLetter(last) ? new Locant(Integer.parseInt(parts[i].substring(0, parts[i].length() - 1)), last)
						: new Locant(Integer.parseInt(parts[i])));
			}
		}
		this.exactMatch = exactMatch;
		this.excluded = excluded;
		this.bondEdit = bondEdit;
	}

	/**
	 * Reads the SMILES subset of the templates: atoms (one uppercase letter and an optional lowercase one), bonds -
	 * = #, branches, ring closures and dots.
	 */
	private static Molecule parse(String smiles) {
		Molecule molecule = new Molecule();
		HashMap<Character, Atom2> open = new HashMap<>();
		HashMap<Character, BondType> openBonds = new HashMap<>();
		ArrayList<Atom2> branches = new ArrayList<>();
		Atom2 previous = null;
		BondType bond = BondType.SINGLE;
		for (int i = 0; i < smiles.length(); i++) {
			char c = smiles.charAt(i);
			if (c == '=' || c == '#' || c == '-') {
				bond = c == '=' ? BondType.DOUBLE : c == '#' ? BondType.TRIPLE : BondType.SINGLE;
			} else if (c == '(') {
				branches.add(previous);
			} else if (c == ')') {
				previous = branches.remove(branches.size() - 1);
			} else if (c == '.') {
				previous = null;
			} else if (Character.isDigit(c)) {
				Atom2 other = open.remove(c);
				if (other == null) {
					open.put(c, previous);
					openBonds.put(c, bond);
				} else {
					BondType closure = openBonds.remove(c);
					molecule.getBonds().add(new Bond2(other, previous, bond != BondType.SINGLE ? bond : closure));
				}
				bond = BondType.SINGLE;
			} else {
				String symbol = String.valueOf(c);
				if (i + 1 < smiles.length() && Character.isLowerCase(smiles.charAt(i + 1))) {
					symbol += smiles.charAt(++i);
				}
				Atom2 atom = new Atom2(symbol);
				molecule.getAtoms().add(atom);
				if (previous != null) {
					molecule.getBonds().add(new Bond2(previous, atom, bond));
				}
				previous = atom;
				bond = BondType.SINGLE;
			}
		}
		return molecule;
	}

	public final String getName() {
		return this.name;
	}

	/** The contracted name (phen for benzen), null when there is none. */
	public final String getVariant() {
		return this.variant;
	}

	/** The structure, its atoms in numbering order. */
	public final Molecule getStructure() {
		return this.structure;
	}

	public final boolean isExactMatch() {
		return this.exactMatch;
	}

	public final boolean isExcluded() {
		return this.excluded;
	}

	public final boolean requiresBondEdit() {
		return this.bondEdit;
	}

	/**
	 * The naming chains of matches of the template: for each map from template atoms to atoms, the atoms in the
	 * order of the template numbering, with its locants and name. Without all, only one chain for each first atom.
	 */
	public final ArrayList toChains(ArrayList matches, boolean all) {
		ArrayList chains = new ArrayList();
		HashSet firstAtoms = new HashSet();
		for (Object o : matches) {
			HashMap map = (HashMap) o;
			Chain2 chain = new Chain2();
			for (Object atom : this.structure.getAtoms()) {
				chain.add(new ChainNode((Atom2) map.get(atom)));
			}
			if (all || firstAtoms.add(((ChainNode) chain.get(0)).getAtom())) {
				chain.setName(this.label);
				chain.setStem(this.name);
				chain.setLocants(new ArrayList(this.locants));
				chains.add(chain);
			}
		}
		return chains;
	}
}
