package unnamed;

import java.util.ArrayList;

/**
 * A molecule whose aromatic rings are given by aromatic (resonance) bonds rather than by alternating single and
 * double bonds.
 */
public class AromaticMolecule extends Molecule {

	/** Whether no aromatic bond is left: the molecule has been given a Kekulé structure. */
	public final boolean isExpanded() {
		for (Bond2 bond : (ArrayList<Bond2>) getBonds()) {
			if (bond.getType() == BondType.RESONANCE) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Whether a Kekulé structure can exist as far as counting tells: the aromatic atoms that need a double bond
	 * (carbon, and nitrogen or phosphorus without hydrogen on two bonds) pair up, so their number is even.
	 */
	public final boolean isExpandable() {
		int count = 0;
		for (Atom2 atom : (ArrayList<Atom2>) getAtoms()) {
			for (Bond2 bond : atom.getBonds()) {
				if (bond.getType() == BondType.RESONANCE) {
					boolean pyridineLike = ("N".equals(atom.getElement()) || "P".equals(atom.getElement())) && atom.getBonds().size() == 2
							&& atom.getImplicitHydrogenCount() == 0;
					if ("C".equals(atom.getElement()) || pyridineLike) {
						count++;
					}
					break;
				}
			}
		}
		return count % 2 == 0;
	}
}
