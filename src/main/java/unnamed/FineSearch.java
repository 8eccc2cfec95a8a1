/*
 * Searches along a descent direction for the step with the lowest optimizer energy. It first finds
 * a bracket a < b < c whose middle energy is below the start, then narrows it by golden sections.
 * Every trial goes through evaluateAlong, which also fills x and g, and the final call
 * re-evaluates at b so those arrays match the returned step. A direction that is not downhill, or
 * a shrink that never gets below the start energy, returns step 0 with the start energy.
 */
package unnamed;

/**
 * Exact line search: brackets the minimum along the direction and narrows the bracket by golden sections.
 */
public final class FineSearch extends LineSearch {
	/**
	 * Golden-section fraction, about 0.382: the share of the larger bracket part at which the next
	 * trial is placed.
	 */
	private static final double GOLDEN = 0.3819660112501051;

	@Override
	public final double[] search(final Optimizer optimizer, final double[] x0, final double e0, final double[] g0,
			final double[] direction, final double trialStep, final double[] x, final double[] g) {
		if (Optimizer.dot(g0, direction) >= 0) return new double[]{0, e0};
		double a = 0, b = trialStep, c;
		double fb = optimizer.evaluateAlong(x0, direction, b, x, g), fc;
		if (fb >= e0) {
			// Shrink until the energy drops below the start
			c = b;
			int tries = 0;
			do {
				b = c * GOLDEN;
				fb = optimizer.evaluateAlong(x0, direction, b, x, g);
				if (fb >= e0) c = b;
			} while (fb >= e0 && ++tries < 30);
			if (fb >= e0) return new double[]{0, e0};
		} else {
			// Expand until the energy rises again
			c = b + (b - a) / GOLDEN / 2;
			fc = optimizer.evaluateAlong(x0, direction, c, x, g);
			for (int tries = 0; fc < fb && tries < 30; tries++) {
				a = b;
				b = c;
				fb = fc;
				c = b + (b - a) / GOLDEN / 2;
				fc = optimizer.evaluateAlong(x0, direction, c, x, g);
			}
		}
		// Narrowing stops after 25 trials or once the bracket width falls within 0.1% of b.
		for (int i = 0; i < 25 && c - a > 1e-3 * b; i++) {
			final double u = (c - b > b - a) ? b + GOLDEN * (c - b) : b - GOLDEN * (b - a);
			final double fu = optimizer.evaluateAlong(x0, direction, u, x, g);
			if (fu < fb) {
				if (u > b) a = b; else c = b;
				b = u;
				fb = fu;
			} else {
				if (u > b) c = u; else a = u;
			}
		}
		return new double[]{b, optimizer.evaluateAlong(x0, direction, b, x, g)};
	}
}
