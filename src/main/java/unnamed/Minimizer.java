package unnamed;

/**
 * Minimises the energy of a force field's molecule to convergence with BFGS and the Moré-Thuente line search,
 * and writes the optimised coordinates back to the molecule.
 */
public final class Minimizer {
	private final ForceField forceField;
	private final Bfgs optimizer = new Bfgs();
	private int maxIterations = 500;

	public Minimizer(final ForceField forceField) {
		this.forceField = forceField;
		this.optimizer.setForceField(forceField);
		this.optimizer.setLineSearch(new MoreThuenteSearch());
	}

	public final void setMaxIterations(final int maxIterations) {
		this.maxIterations = maxIterations;
	}

	/**
	 * Sets up the force field for its molecule and minimises from the molecule's coordinates.
	 */
	public final void minimize() {
		this.forceField.allocate();
		run();
	}

	/**
	 * Minimises from the force field's current coordinates, until the gradient or the energy change becomes
	 * negligible or the iteration limit is reached.
	 */
	public final void run() {
		if (this.forceField.getMolecule() == null || this.forceField.getCoordinates() == null) return;
		this.optimizer.setForceField(this.forceField);
		double energy = Double.POSITIVE_INFINITY;
		int stalled = 0;
		for (int i = 0; i < this.maxIterations; i++) {
			final double next = this.optimizer.iterate();
			stalled = Math.abs(energy - next) < 1e-6 * Math.max(1, Math.abs(next)) ? stalled + 1 : 0;
			energy = next;
			if (stalled >= 3 || this.optimizer.getGradientRms() < 1e-4) break;
		}
		this.forceField.loadCoordinates();
	}
}
