/*
 * Each call to advance picks a search direction from the current and previous gradients, then
 * hands it to the superclass line search with a trial step. The direction, previous gradient, last
 * accepted step and iteration count persist between calls, and restart clears the direction and
 * step so the next call starts along steepest descent.
 */
package unnamed;

/**
 * Nonlinear conjugate gradients (Polak-Ribière, restarted along the gradient when the direction is no longer
 * downhill or every 3N iterations).
 */
public final class ConjugateGradients extends Optimizer {
	private double[] direction;
	private double[] previousGradient;
	private double lastStep;
	private int count;

	public ConjugateGradients() {}

	public ConjugateGradients(final ForceField forceField) {
		super(forceField);
	}

	@Override
	protected final void restart() {
		super.restart();
		this.direction = null;
		this.lastStep = 0;
	}

	@Override
	protected final void advance() {
		final int n = this.gradient.length;
		// Falls back to steepest descent when there is no direction yet or after n calls, n being
		// the gradient length.
		if (this.direction == null || ++this.count >= n) {
			this.direction = new double[n];
			for (int i = 0; i < n; i++) this.direction[i] = -this.gradient[i];
			this.count = 0;
		} else {
			double numerator = 0;
			for (int i = 0; i < n; i++) numerator += this.gradient[i] * (this.gradient[i] - this.previousGradient[i]);
			// Beta is clamped at 0, so a numerator of -2 over a squared norm of 4 gives beta 0 and
			// plain steepest descent.
			final double beta = Math.max(0, numerator / dot(this.previousGradient, this.previousGradient));
			for (int i = 0; i < n; i++) this.direction[i] = -this.gradient[i] + beta * this.direction[i];
			if (dot(this.direction, this.gradient) >= 0) {
				for (int i = 0; i < n; i++) this.direction[i] = -this.gradient[i];
				this.count = 0;
			}
		}
		final double limit = limitStep(this.direction, 0.1);
		// Doubles the last accepted step within ten times the limit, so a last step of 0.3 with a
		// limit of 0.1 gives min(0.6, 1.0) = 0.6.
		final double trial = this.lastStep > 0 ? Math.min(this.lastStep * 2, limit * 10) : limit;
		if (trial == 0) return;
		this.previousGradient = this.gradient.clone();
		final double step = searchAlong(this.direction, trial);
		// A failed search drops the direction, so the next call starts along the gradient again.
		if (step == 0) {
			this.direction = null;
			this.lastStep = 0;
		} else {
			this.lastStep = step;
		}
	}
}
