package unnamed;

/**
 * An axially chiral cumulated system (M/P), such as an allene, seen from its
 * middle atom: an even number of cumulated double bonds.
 */
public final class DoubleBondEndStereo extends StereoResult {

	private final DoubleBondHelper axis;

	public DoubleBondEndStereo(Atom2 atom) {
		super(atom, DoubleBondEndStereo.class);
		Bond2 doubleBond = null;
		if (atom != null) {
			for (Bond2 bond : atom.getBonds()) {
				if (bond.getType() == BondType.DOUBLE) {
					doubleBond = bond;
					break;
				}
			}
		}
		this.axis = doubleBond == null ? null : new DoubleBondHelper(doubleBond);
	}

	@Override
	public final boolean isMatched() {
		return this.axis != null && this.axis.isValid() && this.axis.getBonds().size() % 2 == 0
				&& this.axis.getAtoms().indexOf(this.owner) == this.axis.getAtoms().size() / 2;
	}

	/** The cumulated double bonds through the atom. */
	public final DoubleBondHelper getAxis() {
		return this.axis;
	}

	@Override
	public final Edge getEdge() {
		return new BondEdge(this.axis);
	}
}
