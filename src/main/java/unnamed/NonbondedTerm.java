package unnamed;

/**
 * UFF van der Waals interaction of two atoms not bonded to each other nor to a common atom: a Lennard-Jones
 * 12-6 potential with the geometric means of the types' nonbond distances and well depths.
 */
public final class NonbondedTerm extends PairTerm {
	private double vdwRadius;
	private double epsilon;

	public NonbondedTerm(Atom2 atom1, Atom2 atom2) {
		super(atom1, atom2);
	}

	protected final void initialize(HybridizationInfo type1, HybridizationInfo type2) {
		this.vdwRadius = Math.sqrt(UffParameters.getNonbondDistance(type1) * UffParameters.getNonbondDistance(type2));
		this.epsilon = Math.sqrt(UffParameters.getWellDepth(type1) * UffParameters.getWellDepth(type2));
	}

	public final double getVdwRadius() { return this.vdwRadius; }

	public final double getEpsilon() { return this.epsilon; }
}
