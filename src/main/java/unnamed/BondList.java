package unnamed;

import java.util.ArrayList;

/**
 * The stereo bonds of a drawing: the stereo edges of a molecule ({@link #getBonds}), and, as a list, the wedged and
 * hashed bonds of stereo elements that were turned over ({@link #addBond}), which keeps the configuration of a
 * mirrored drawing.
 */
public final class BondList extends ArrayList<Bond2> {

	/**
	 * The stereo elements of a molecule that its drawing tells the configuration of, as stereo edges taken from the
	 * coordinates: stereocentres (not those drawn flat or with wavy bonds), cumulated systems with an axis, double
	 * bonds and hindered single-bond axes.
	 */
	public static ArrayList<Edge> getBonds(Molecule molecule) {
		ArrayList<Edge> edges = new ArrayList<>();
		for (Object o : molecule.getAtoms()) {
			Atom2 atom = (Atom2) o;
			TetrahedralAtomStereo centre = new TetrahedralAtomStereo(atom);
			if (centre.isMatched() && !centre.isUnspecified()) {
				edges.add(centre.getEdge());
			}
			DoubleBondEndStereo allene = new DoubleBondEndStereo(atom);
			if (allene.isMatched()) {
				edges.add(allene.getEdge());
			}
		}
		for (Object o : molecule.getBonds()) {
			Bond2 bond = (Bond2) o;
			CisTransBondStereo doubleBond = new CisTransBondStereo(bond);
			if (doubleBond.isMatched()) {
				edges.add(doubleBond.getEdge());
			}
			AxialBondStereo axis = new AxialBondStereo(bond);
			if (axis.isMatched()) {
				edges.add(axis.getEdge());
			}
		}
		return edges;
	}

	/**
	 * Turns the wedges that start at the atom, or at either atom of the bond, into hashes and the hashes into
	 * wedges, and lists them.
	 */
	public final void addBond(BondSegment segment) {
		ArrayList<Atom2> ends = new ArrayList<>();
		if (segment instanceof Atom2) {
			ends.add((Atom2) segment);
		} else {
			ends.add(((Bond2) segment).getFirstAtom());
			ends.add(((Bond2) segment).getSecondAtom());
		}
		for (Atom2 end : ends) {
			for (Bond2 bond : end.getBonds()) {
				if (bond.getFirstAtom() == end && !contains(bond) && (bond.getType() == BondType.PROTRUDING || bond.getType() == BondType.RECESSED)) {
					bond.setType(bond.getType() == BondType.PROTRUDING ? BondType.RECESSED : BondType.PROTRUDING);
					add(bond);
				}
			}
		}
	}
}
