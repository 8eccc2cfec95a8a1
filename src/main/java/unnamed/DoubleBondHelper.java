package unnamed;

import java.util.ArrayList;

/**
 * The system of cumulated double bonds (allenes, butatrienes, ...) that a double bond belongs to: its bonds and
 * atoms in order from one end to the other. The system is valid when it has at least two double bonds.
 */
public final class DoubleBondHelper {
	private final Bond2 bond;
	private final ArrayList<Atom2> atoms = new ArrayList<>();
	private final ArrayList<Bond2> bonds = new ArrayList<>();

	public DoubleBondHelper(Bond2 bond) {
		this.bond = bond;
		this.bonds.add(bond);
		this.atoms.add(bond.getFirstAtom());
		this.atoms.add(bond.getSecondAtom());
		extend(false);
		extend(true);
	}

	/** Follows the cumulated double bonds beyond the first or the last atom. */
	private void extend(boolean atEnd) {
		while (true) {
			final Atom2 end = this.atoms.get(atEnd ? this.atoms.size() - 1 : 0);
			final Bond2 last = this.bonds.get(atEnd ? this.bonds.size() - 1 : 0);
			Bond2 next = null;
			if (end.getBonds().size() == 2) {
				for (Bond2 b : end.getBonds()) {
					if (b != last && b.getType() == BondType.DOUBLE && last.getType() == BondType.DOUBLE) next = b;
				}
			}
			if (next == null || this.bonds.contains(next)) return;
			final Atom2 other = next.getOtherAtom(end);
			if (this.atoms.contains(other)) return;
			if (atEnd) {
				this.bonds.add(next);
				this.atoms.add(other);
			} else {
				this.bonds.add(0, next);
				this.atoms.add(0, other);
			}
		}
	}

	/** Returns true if the double bond is part of a cumulene, i.e. the system has two or more double bonds. */
	public final boolean isValid() {
		return this.bonds.size() >= 2;
	}

	/** The cumulated double bonds in order. */
	public final ArrayList<Bond2> getBonds() {
		return this.bonds;
	}

	/** The atoms of the system in order, the two ends included. */
	public final ArrayList<Atom2> getAtoms() {
		return this.atoms;
	}

	public final Atom2 getEnd1() {
		return this.atoms.get(0);
	}

	public final Atom2 getEnd2() {
		return this.atoms.get(this.atoms.size() - 1);
	}

	/** The central atom of the system. */
	public final Atom2 getAtom() {
		return this.atoms.get(this.atoms.size() / 2);
	}

	/** The double bond the system was found from; its rings tell whether the system lies in a ring. */
	public final Bond2 getRingNode() {
		return this.bond;
	}
}
