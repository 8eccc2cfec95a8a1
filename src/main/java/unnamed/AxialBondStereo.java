package unnamed;

/**
 * A chirality axis along a single bond (M/P), as in hindered biaryls: a bond
 * outside rings between two ring atoms that each carry two more substituents.
 */
public final class AxialBondStereo extends StereoResult {

	public AxialBondStereo(Bond2 bond) {
		super(bond, DoubleBondEndStereo.class);
	}

	@Override
	public final boolean isMatched() {
		Bond2 bond = (Bond2) this.owner;
		if (bond == null || bond.getType().getOrder() != 1) {
			return false;
		}
		Molecule molecule = bond.getFirstAtom().getMolecule();
		if (molecule != null) {
			molecule.perceive();
		}
		return bond.getRings().isEmpty() && isAxisEnd(bond.getFirstAtom()) && isAxisEnd(bond.getSecondAtom());
	}

	private static boolean isAxisEnd(Atom2 end) {
		return end.getBonds().size() == 3 && !end.getRings().isEmpty();
	}

	@Override
	public final Edge getEdge() {
		return new BondEdge((Bond2) this.owner);
	}
}
