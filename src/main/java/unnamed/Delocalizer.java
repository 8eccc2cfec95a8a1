package unnamed;

import java.util.ArrayList;

/**
 * Finds the single and double bonds of aromatic rings (as {@link AromaticityClassifier} perceives them) and
 * turns them into resonance bonds. The changes are collected as {@link BondTypeAction}s, not made.
 */
public final class Delocalizer {
	private final AppContext context;
	private final ArrayList scope;
	private Molecule molecule;
	private final ArrayList changes = new ArrayList();

	/**
	 * @param bonds the bonds that may change; when empty, every bond of the molecules may
	 */
	public Delocalizer(AppContext context, Molecule molecule, ArrayList bonds) {
		this.context = context;
		this.molecule = molecule;
		this.scope = bonds;
	}

	/**
	 * Makes the given molecule the one the next {@link #delocalize()} works on.
	 */
	public final void addMolecule(Molecule molecule) {
		this.molecule = molecule;
	}

	/**
	 * Collects the changes for the current molecule.
	 */
	public final void delocalize() {
		this.changes.clear();
		this.molecule.setModified(true);
		this.molecule.perceive();
		ArrayList changed = new ArrayList();
		for (Ring ring : (ArrayList<Ring>) this.molecule.getRings()) {
			if (ring.getAromaticity() != AromaticityType.AROMATIC) {
				continue;
			}
			for (Bond2 bond : (ArrayList<Bond2>) ring.getBonds()) {
				BondType type = bond.getType();
				if ((type == BondType.SINGLE || type == BondType.DOUBLE) && !changed.contains(bond)
						&& (this.scope.isEmpty() || this.scope.contains(bond))) {
					changed.add(bond);
					this.changes.add(new BondTypeAction(this.context, bond, BondType.RESONANCE));
				}
			}
		}
	}

	/**
	 * @return the bond type changes found by the last {@link #delocalize()}
	 */
	public final ArrayList getChanges() {
		return this.changes;
	}
}
