package unnamed;

import java.util.ArrayList;

/**
 * A double bond with E/Z configuration: a double bond whose ends each carry
 * one or two substituents, not two hydrogens, or the middle bond of an odd
 * number of cumulated double bonds. Double bonds in rings of fewer than eight
 * atoms count only when the stereochemistry settings ask for it.
 */
public final class CisTransBondStereo extends StereoResult {

	/**
	 * Set during CIP labelling when double bonds are to be labelled cis/trans
	 * instead of E/Z; descriptors made meanwhile read cis/trans configurations.
	 */
	public static boolean cipFlag;

	private final DoubleBondHelper system;

	public CisTransBondStereo(Bond2 bond) {
		super(bond, cipFlag ? CisTrans.class : CisTransBondStereo.class);
		DoubleBondHelper helper = bond != null && bond.getType() == BondType.DOUBLE ? new DoubleBondHelper(bond) : null;
		this.system = helper != null && helper.isValid() && helper.getBonds().size() > 1 ? helper : null;
	}

	@Override
	public final boolean isMatched() {
		Bond2 bond = (Bond2) this.owner;
		if (bond == null || bond.getType() != BondType.DOUBLE) {
			return false;
		}
		if (this.system != null) {
			return this.system.getBonds().size() % 2 == 1 && this.system.getBonds().indexOf(bond) == this.system.getBonds().size() / 2;
		}
		if (!Settings.smallRingDoubleBonds.value) {
			Molecule molecule = bond.getFirstAtom().getMolecule();
			if (molecule != null) {
				molecule.perceive();
			}
			for (Ring ring : bond.getRings()) {
				if (ring.getAtoms().size() < 8) {
					return false;
				}
			}
		}
		return isStereogenicEnd(bond.getFirstAtom(), bond) && isStereogenicEnd(bond.getSecondAtom(), bond);
	}

	private static boolean isStereogenicEnd(Atom2 end, Bond2 bond) {
		int hydrogens = end.getImplicitHydrogenCount();
		for (Bond2 other : end.getBonds()) {
			if (other != bond && "H".equals(other.getOtherAtom(end).getElement())) {
				hydrogens++;
			}
		}
		int substituents = end.getBonds().size() - 1 + end.getImplicitHydrogenCount();
		return substituents >= 1 && substituents <= 2 && hydrogens <= 1;
	}

	/** The two atoms at the ends of the double bond or cumulated system. */
	public final ArrayList getAtoms() {
		ArrayList ends = new ArrayList(2);
		if (this.system != null) {
			ends.add(this.system.getAtoms().get(0));
			ends.add(this.system.getAtoms().get(this.system.getAtoms().size() - 1));
		} else if (this.owner != null) {
			ends.add(((Bond2) this.owner).getFirstAtom());
			ends.add(((Bond2) this.owner).getSecondAtom());
		}
		return ends;
	}

	@Override
	public final Edge getEdge() {
		return this.system != null ? new BondEdge(this.system) : new BondEdge((Bond2) this.owner);
	}
}
