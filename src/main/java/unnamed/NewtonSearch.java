package unnamed;

/**
 * Newton line search on the directional derivative, its second derivative taken from the last two steps
 * (secant); steps that do not lower the energy are halved.
 */
public final class NewtonSearch extends LineSearch {

	@Override
	public final double[] search(final Optimizer optimizer, final double[] x0, final double e0, final double[] g0,
			final double[] direction, final double trialStep, final double[] x, final double[] g) {
		final double slope0 = Optimizer.dot(g0, direction);
		if (slope0 >= 0) return new double[]{0, e0};
		double previous = 0, previousSlope = slope0, step = trialStep;
		double bestStep = 0, bestEnergy = e0, lastStep = 0;
		for (int i = 0; i < 10; i++) {
			final double e = optimizer.evaluateAlong(x0, direction, step, x, g);
			lastStep = step;
			final double slope = Optimizer.dot(g, direction);
			if (e < bestEnergy) {
				bestEnergy = e;
				bestStep = step;
			} else if (e > e0) {
				// Overshot: go back half the way
				step = (bestStep + step) / 2;
				continue;
			}
			if (Math.abs(slope) <= 0.1 * Math.abs(slope0)) break;
			final double curvature = (slope - previousSlope) / (step - previous);
			double next = curvature > 0 ? step - slope / curvature : (slope < 0 ? step * 2 : (previous + step) / 2);
			next = Math.max(step * 0.1, Math.min(step * 4, next));
			previous = step;
			previousSlope = slope;
			step = next;
		}
		if (bestStep == 0) return new double[]{0, e0};
		if (lastStep != bestStep) bestEnergy = optimizer.evaluateAlong(x0, direction, bestStep, x, g);
		return new double[]{bestStep, bestEnergy};
	}
}
