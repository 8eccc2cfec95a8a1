package unnamed;

/**
 * UFF bond stretch between two bonded atoms: harmonic with k = 664.12 Z1 Z2 / r0^3, or a Morse function of
 * well depth 70 kcal/mol times the bond order.
 */
public final class BondStretchTerm extends PairTerm {
	private double restLength;
	private double forceConstant;
	private double wellDepth;
	private double alpha;

	public BondStretchTerm(Atom2 atom1, Atom2 atom2) {
		super(atom1, atom2);
	}

	protected final void initialize(HybridizationInfo type1, HybridizationInfo type2, Bond2 bond) {
		this.restLength = UffForceField.computeRestLength(type1, type2, bond);
		this.forceConstant = 664.12 * type1.getEffectiveCharge() * type2.getEffectiveCharge()
				/ (this.restLength * this.restLength * this.restLength);
		this.wellDepth = 0.0;
	}

	/** Sets the Morse parameters from the order of the bond. */
	protected final void initFromBond(Bond2 bond) {
		final double order = bond == null ? 1 : (bond.isAromatic() || bond.isConjugated()) ?
				BondType.RESONANCE.getOrder() : Math.max(1, bond.getType().getOrder());
		this.wellDepth = 70.0 * order;
		this.alpha = Math.sqrt(this.forceConstant / (2.0 * this.wellDepth));
	}

	public final double getRestLength() { return this.restLength; }

	public final double getForceConstant() { return this.forceConstant; }

	public final double getWellDepth() { return this.wellDepth; }

	public final double getAlpha() { return this.alpha; }
}
