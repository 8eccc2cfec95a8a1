package unnamed;

/**
 * A scalar coupling of the observed nucleus to a group of equivalent nuclei: the group, the coupling constant J
 * (Hz) and the spin of the nuclei. The coupling splits each line into 2nI + 1 lines (its multiplicity).
 */
public final class Coupling {
	private final Molecule atomGroup;
	private final float jConstant;
	private final float spin;

	public Coupling(Molecule atomGroup, float jConstant, float spin) {
		this.atomGroup = atomGroup;
		this.jConstant = jConstant;
		this.spin = spin;
	}

	/** @return the coupled nuclei, as a molecule that groups atoms of another */
	public final Molecule getAtomGroup() {
		return this.atomGroup;
	}

	public final float getJConstant() {
		return this.jConstant;
	}

	public final float getSpin() {
		return this.spin;
	}

	public final int getMultiplicity() {
		return Math.round(2 * this.atomGroup.getAtoms().size() * this.spin) + 1;
	}
}
