package unnamed;

/**
 * A double bond that can be labelled cis or trans: each end carries exactly one substituent other than hydrogen
 * (explicit or implicit), so that the two can be on the same side or on opposite sides.
 */
public final class CisTrans extends StereoResult {

	public CisTrans(Bond2 bond) {
		super(bond, CisTrans.class);
	}

	@Override
	public final boolean isMatched() {
		final Bond2 bond = (Bond2) this.owner;
		return bond != null && bond.getType() == BondType.DOUBLE && getSubstituent(bond.getFirstAtom(), bond) != null
			&& getSubstituent(bond.getSecondAtom(), bond) != null;
	}

	/**
	 * @return the one substituent of the end other than hydrogen, null when there is none or more than one
	 */
	static Atom2 getSubstituent(Atom2 end, Bond2 bond) {
		Atom2 substituent = null;
		for (Bond2 other : end.getBonds()) {
			final Atom2 atom = other.getOtherAtom(end);
			if (other == bond || "H".equals(atom.getElement())) continue;
			if (substituent != null) return null;
			substituent = atom;
		}
		return substituent;
	}

	@Override
	public final Edge getEdge() {
		return new BondEdge((Bond2) this.owner);
	}
}
