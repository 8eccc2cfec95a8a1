package unnamed;

/**
 * A tetrahedral stereocenter (R/S): an atom with four substituents, or three
 * and a lone pair, joined by single bonds (a sulfoxide or phosphine oxide
 * oxygen may be double bonded), with at most one hydrogen.
 */
public final class TetrahedralAtomStereo extends StereoResult {

	public TetrahedralAtomStereo(Atom2 atom) {
		super(atom, TetrahedralAtomStereo.class);
	}

	@Override
	public final boolean isMatched() {
		Atom2 atom = (Atom2) this.owner;
		if (atom == null || "H".equals(atom.getElement())) {
			return false;
		}
		boolean lonePair = "P".equals(atom.getElement()) || "S".equals(atom.getElement()) || "As".equals(atom.getElement())
				|| "Se".equals(atom.getElement());
		int hydrogens = atom.getImplicitHydrogenCount();
		int oxo = 0;
		for (Bond2 bond : atom.getBonds()) {
			Atom2 other = bond.getOtherAtom(atom);
			if (bond.getType() == BondType.DOUBLE && lonePair && "O".equals(other.getElement())) {
				oxo++;
			} else if (bond.getType().getOrder() != 1) {
				return false;
			}
			if ("H".equals(other.getElement())) {
				hydrogens++;
			}
		}
		int substituents = atom.getBonds().size() + atom.getImplicitHydrogenCount();
		return hydrogens <= 1 && oxo <= 1 && (substituents == 4 || substituents == 3 && lonePair);
	}

	@Override
	public final Edge getEdge() {
		return new SpecialEdge((Atom2) this.owner);
	}

	/**
	 * Whether the atom could be a stereocenter but its drawing does not tell the
	 * configuration: a wavy bond, or substituents in one plane without a wedge.
	 */
	public final boolean isUnspecified() {
		if (!isMatched()) {
			return false;
		}
		for (Bond2 bond : ((Atom2) this.owner).getBonds()) {
			if (bond.getType() == BondType.WAVY) {
				return true;
			}
		}
		return new SpecialEdge((Atom2) this.owner).isFlat();
	}
}
