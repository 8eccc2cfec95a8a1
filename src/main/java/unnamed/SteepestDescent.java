/*
 * Minimises along the negative gradient, growing the trial from the last successful step and
 * quartering the remembered step after a failed search.
 */
package unnamed;

/**
 * Steepest descent: each iteration searches along the negative gradient.
 */
public final class SteepestDescent extends Optimizer {
	private double lastStep;

	@Override
	protected final void restart() {
		super.restart();
		this.lastStep = 0;
	}

	@Override
	protected final void advance() {
		final double[] direction = new double[this.gradient.length];
		for (int i = 0; i < direction.length; i++) direction[i] = -this.gradient[i];
		// With lastStep 0 the trial comes from limitStep; otherwise it is 1.5 times lastStep, e.g.
		// 0.2 gives 0.3.
		final double trial = this.lastStep > 0 ? this.lastStep * 1.5 : limitStep(direction, 0.1);
		if (trial == 0) return;
		final double step = searchAlong(direction, trial);
		this.lastStep = step > 0 ? step : this.lastStep / 4;
	}
}
