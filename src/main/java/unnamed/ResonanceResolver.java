package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Kekulizes resonance bonds: finds alternating single and double bonds for them, so that every atom of a
 * resonance system that misses a bond to its valence gets exactly one double bond. Carbon atoms are paired first;
 * heteroatoms (such as the nitrogen of pyrrole) may stay without a double bond. The bonds are changed, and the
 * changes are kept as {@link BondTypeAction}s for undoing them.
 */
public final class ResonanceResolver {
	private static final int STEP_LIMIT = 200000;

	private final AppContext context;
	private final ArrayList scope;
	private Molecule molecule;
	private final ArrayList changes = new ArrayList();
	private int steps;

	/**
	 * Resolves every resonance bond of the molecule.
	 */
	public ResonanceResolver(Molecule molecule) {
		this(null, molecule, new ArrayList());
	}

	/**
	 * @param bonds the bonds that may change; when empty, every bond of the molecules may
	 */
	public ResonanceResolver(AppContext context, Molecule molecule, ArrayList bonds) {
		this.context = context;
		this.molecule = molecule;
		this.scope = bonds;
	}

	/**
	 * Makes the given molecule the one the next {@link #resolve()} works on.
	 */
	public final void addMolecule(Molecule molecule) {
		this.molecule = molecule;
	}

	/**
	 * Kekulizes the resonance bonds of the current molecule.
	 */
	public final void resolve() {
		this.changes.clear();
		ArrayList<Bond2> resonance = new ArrayList<>();
		for (Bond2 bond : (ArrayList<Bond2>) this.molecule.getBonds()) {
			if (bond.getType() == BondType.RESONANCE && (this.scope.isEmpty() || this.scope.contains(bond))) {
				resonance.add(bond);
			}
		}
		if (resonance.isEmpty()) {
			return;
		}
		for (Bond2 bond : resonance) {
			bond.setType(BondType.SINGLE);
		}
		// the atoms that miss a bond with all their resonance bonds single, carbons first
		ArrayList<Atom2> needy = new ArrayList<>();
		for (Bond2 bond : resonance) {
			for (Atom2 atom : new Atom2[] { bond.getFirstAtom(), bond.getSecondAtom() }) {
				if (!needy.contains(atom) && missesBond(atom)) {
					if ("C".equals(atom.getElement())) {
						needy.add(0, atom);
					} else {
						needy.add(atom);
					}
				}
			}
		}
		HashMap<Atom2, Atom2> partners = new HashMap<>();
		this.steps = 0;
		if (!this.pair(needy, 0, resonance, partners, false)) {
			partners.clear();
			this.steps = 0;
			this.pair(needy, 0, resonance, partners, true);
		}
		for (Bond2 bond : resonance) {
			bond.setType(BondType.RESONANCE);
			BondType type = partners.get(bond.getFirstAtom()) == bond.getSecondAtom() ? BondType.DOUBLE : BondType.SINGLE;
			BondTypeAction change = new BondTypeAction(this.context, bond, type);
			change.redo();
			this.changes.add(change);
		}
		this.molecule.setModified(true);
	}

	private static boolean missesBond(Atom2 atom) {
		int fixed = atom.getHydrogenCount();
		if (fixed < 0) {
			return atom.getImplicitHydrogenCount() > 0;
		}
		atom.setHydrogenCount(-1);
		boolean misses = atom.getImplicitHydrogenCount() > fixed;
		atom.setHydrogenCount(fixed);
		return misses;
	}

	/**
	 * Pairs the needy atoms from the given index on along resonance bonds, backtracking.
	 *
	 * @param lenient whether carbons may also stay unpaired (after a strict search failed)
	 */
	private boolean pair(ArrayList<Atom2> needy, int index, ArrayList<Bond2> resonance, HashMap<Atom2, Atom2> partners, boolean lenient) {
		if (index == needy.size()) {
			return true;
		}
		if (++this.steps > STEP_LIMIT) {
			return lenient;
		}
		Atom2 atom = needy.get(index);
		if (partners.containsKey(atom)) {
			return this.pair(needy, index + 1, resonance, partners, lenient);
		}
		for (Bond2 bond : atom.getBonds()) {
			Atom2 other = bond.getOtherAtom(atom);
			if (resonance.contains(bond) && needy.contains(other) && !partners.containsKey(other)) {
				partners.put(atom, other);
				partners.put(other, atom);
				if (this.pair(needy, index + 1, resonance, partners, lenient)) {
					return true;
				}
				partners.remove(atom);
				partners.remove(other);
			}
		}
		return (lenient || !"C".equals(atom.getElement())) && this.pair(needy, index + 1, resonance, partners, lenient);
	}

	/**
	 * @return the bond type changes made by the last {@link #resolve()}
	 */
	public final ArrayList getChanges() {
		return this.changes;
	}
}
