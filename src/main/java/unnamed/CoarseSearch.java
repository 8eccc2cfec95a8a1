package unnamed;

/**
 * Backtracking line search: halves the trial step until the energy drops enough (Armijo condition).
 */
public final class CoarseSearch extends LineSearch {

	@Override
	public final double[] search(final Optimizer optimizer, final double[] x0, final double e0, final double[] g0,
			final double[] direction, final double trialStep, final double[] x, final double[] g) {
		final double slope = Optimizer.dot(g0, direction);
		if (slope >= 0) return new double[]{0, e0};
		double step = trialStep;
		for (int i = 0; i < 20; i++) {
			final double e = optimizer.evaluateAlong(x0, direction, step, x, g);
			if (e <= e0 + 1e-4 * step * slope) return new double[]{step, e};
			step *= 0.5;
		}
		return new double[]{0, e0};
	}
}
