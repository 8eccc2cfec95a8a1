package unnamed;

/**
 * Base of the energy minimisers: moves the coordinates of a {@link ForceField} downhill, a given number of
 * iterations per {@link #step()}, and writes them back to the molecule. Atoms that are frozen or held by the user
 * keep their positions. The gradient is the force field's force vector (dE/dx).
 */
public abstract class Optimizer {
	protected ForceField forceField;
	protected LineSearch lineSearch = new NewtonSearch();
	private boolean animating;
	private int steps = 1;

	/** The coordinates the current energy and gradient belong to; null until the first iteration. */
	protected double[] point;
	protected double[] gradient;
	protected double energy;
	private boolean[] fixed;

	protected Optimizer() {}

	protected Optimizer(final ForceField forceField) {
		this.forceField = forceField;
	}

	public final void setForceField(final ForceField forceField) {
		this.forceField = forceField;
		this.point = null;
	}

	public final LineSearch getLineSearch() {
		return this.lineSearch;
	}

	public final void setLineSearch(final LineSearch lineSearch) {
		this.lineSearch = lineSearch;
	}

	/** While animating, the positions of frozen and held atoms are read from the molecule before each step. */
	public final void setAnimating(final boolean animating) {
		this.animating = animating;
	}

	/** Sets the number of iterations of each {@link #step()}. */
	public final void setSteps(final int steps) {
		this.steps = steps;
	}

	/**
	 * Performs the set number of iterations and copies the new coordinates into the molecule.
	 */
	public final void step() {
		if (this.forceField.getMolecule() == null) return;
		if (this.forceField.getCoordinates() == null) this.forceField.allocate();
		if (this.animating) this.forceField.storeCoordinates(true);
		for (int i = 0; i < this.steps; i++) iterate();
		this.forceField.loadCoordinates();
	}

	/**
	 * Performs one iteration from the force field's current coordinates and returns the energy reached.
	 */
	final double iterate() {
		if (this.point == null || this.forceField.isUpdated() ||
				this.point.length != this.forceField.getCoordinates().getRowDim()) {
			restart();
		}
		if (this.forceField.getIterations() < 2 && this.point.length > this.forceField.getDimension()) {
			advance();
			System.arraycopy(this.point, 0, this.forceField.getCoordinates().data, 0, this.point.length);
		}
		this.forceField.clearUpdated(false);
		return this.energy;
	}

	/** Evaluates the starting point and forgets the history of earlier iterations. */
	protected void restart() {
		final int n = this.forceField.getCoordinates().getRowDim(), dim = this.forceField.getDimension();
		this.point = this.forceField.getCoordinates().data.clone();
		this.gradient = new double[n];
		this.fixed = new boolean[n / dim];
		for (int i = 0; i < this.fixed.length; i++) {
			final Atom2 atom = (Atom2)this.forceField.getMolecule().getAtoms().get(i);
			this.fixed[i] = atom.getProperties().containsKey("forcefield_atom_freeze") ||
					(atom instanceof RenderableAtom && ((RenderableAtom)atom).isSelectedFlag());
		}
		this.energy = evaluate(this.point, this.gradient);
	}

	/** Moves {@link #point} downhill, leaving {@link #energy} and {@link #gradient} at the new point. */
	protected abstract void advance();

	/**
	 * Sets the force field's coordinates to the given point and returns the energy there, with its gradient;
	 * the gradient of fixed atoms is zero.
	 */
	protected final double evaluate(final double[] x, final double[] g) {
		final double[] coordinates = this.forceField.getCoordinates().data;
		System.arraycopy(x, 0, coordinates, 0, x.length);
		final double e = this.forceField.evaluate(true, false, true)[0];
		final double[] forces = this.forceField.getForces().data;
		final int dim = this.forceField.getDimension();
		for (int i = 0; i < g.length; i++) g[i] = this.fixed[i / dim] ? 0 : forces[i];
		return e;
	}

	/** Evaluates at x0 + step * direction, storing that point in x and its gradient in g. */
	final double evaluateAlong(final double[] x0, final double[] direction, final double step, final double[] x,
			final double[] g) {
		for (int i = 0; i < x.length; i++) x[i] = x0[i] + step * direction[i];
		return evaluate(x, g);
	}

	/**
	 * Searches along the direction with the line search, from a trial step, and moves to the point it finds.
	 * @return the step taken; 0 if no lower energy was found
	 */
	protected final double searchAlong(final double[] direction, final double trialStep) {
		final double[] x = new double[this.point.length], g = new double[this.point.length];
		final double[] result = this.lineSearch.search(this, this.point, this.energy, this.gradient, direction,
				trialStep, x, g);
		if (result[0] > 0 && result[1] < this.energy) {
			System.arraycopy(x, 0, this.point, 0, x.length);
			System.arraycopy(g, 0, this.gradient, 0, g.length);
			this.energy = result[1];
			return result[0];
		}
		this.energy = evaluate(this.point, this.gradient);
		return 0;
	}

	/** The trial step that moves no atom coordinate by more than the given distance. */
	protected static double limitStep(final double[] direction, final double distance) {
		double max = 0;
		for (double v : direction) max = Math.max(max, Math.abs(v));
		return max == 0 ? 0 : distance / max;
	}

	protected static double dot(final double[] a, final double[] b) {
		double sum = 0;
		for (int i = 0; i < a.length; i++) sum += a[i] * b[i];
		return sum;
	}

	/** Root mean square of the gradient at the current point. */
	final double getGradientRms() {
		return Math.sqrt(dot(this.gradient, this.gradient) / this.gradient.length);
	}
}
