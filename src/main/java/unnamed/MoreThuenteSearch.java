package unnamed;

/**
 * Line search of Moré and Thuente (ACM Trans. Math. Softw. 1994, 20, 286): finds a step satisfying the strong
 * Wolfe conditions by safeguarded cubic and quadratic interpolation within an interval of uncertainty.
 */
public final class MoreThuenteSearch extends LineSearch {
	private static final double FTOL = 1e-4, GTOL = 0.9, XTOL = 1e-16, STEP_MIN = 1e-20, STEP_MAX = 1e20;
	private static final int MAX_EVALUATIONS = 20;

	/** The interval of uncertainty [stx, sty] with function values and derivatives, and the bracket state. */
	private double stx, fx, dgx, sty, fy, dgy;
	private boolean bracketed;

	@Override
	public final double[] search(final Optimizer optimizer, final double[] x0, final double e0, final double[] g0,
			final double[] direction, final double trialStep, final double[] x, final double[] g) {
		final double dginit = Optimizer.dot(g0, direction);
		if (dginit >= 0) return new double[]{0, e0};
		final double dgtest = FTOL * dginit;
		double stp = trialStep, width = STEP_MAX - STEP_MIN, previousWidth = 2 * width;
		boolean stage1 = true, failed = false;
		this.bracketed = false;
		this.stx = this.sty = 0;
		this.fx = this.fy = e0;
		this.dgx = this.dgy = dginit;
		double f = e0;
		for (int count = 1; ; count++) {
			double stmin, stmax;
			if (this.bracketed) {
				stmin = Math.min(this.stx, this.sty);
				stmax = Math.max(this.stx, this.sty);
			} else {
				stmin = this.stx;
				stmax = stp + 4.0 * (stp - this.stx);
			}
			stp = Math.max(STEP_MIN, Math.min(STEP_MAX, stp));
			if (this.bracketed && (stp <= stmin || stmax <= stp || MAX_EVALUATIONS <= count || failed ||
					stmax - stmin <= XTOL * stmax)) {
				stp = this.stx;
			}
			f = optimizer.evaluateAlong(x0, direction, stp, x, g);
			final double dg = Optimizer.dot(g, direction), ftest = e0 + stp * dgtest;
			if ((this.bracketed && (stp <= stmin || stmax <= stp || failed)) ||
					(stp == STEP_MAX && f <= ftest && dg <= dgtest) || (stp == STEP_MIN && (ftest < f || dgtest <= dg)) ||
					(this.bracketed && stmax - stmin <= XTOL * stmax) || MAX_EVALUATIONS <= count ||
					(f <= ftest && Math.abs(dg) <= GTOL * -dginit)) {
				break;
			}
			if (stage1 && f <= ftest && Math.min(FTOL, GTOL) * dginit <= dg) stage1 = false;
			if (stage1 && ftest < f && f <= this.fx) {
				// Use the modified function, which has a minimum where the sufficient decrease is met
				this.fx -= this.stx * dgtest;
				this.fy -= this.sty * dgtest;
				this.dgx -= dgtest;
				this.dgy -= dgtest;
				final double[] t = {stp};
				failed = updateInterval(t, f - stp * dgtest, dg - dgtest, stmin, stmax);
				stp = t[0];
				this.fx += this.stx * dgtest;
				this.fy += this.sty * dgtest;
				this.dgx += dgtest;
				this.dgy += dgtest;
			} else {
				final double[] t = {stp};
				failed = updateInterval(t, f, dg, stmin, stmax);
				stp = t[0];
			}
			if (this.bracketed) {
				if (0.66 * previousWidth <= Math.abs(this.sty - this.stx)) stp = this.stx + 0.5 * (this.sty - this.stx);
				previousWidth = width;
				width = Math.abs(this.sty - this.stx);
			}
		}
		return f < e0 ? new double[]{stp, f} : new double[]{0, e0};
	}

	/**
	 * Updates the interval of uncertainty with the trial step t[0] (value ft, derivative dt) and puts the next
	 * trial step in t[0]. Returns true if the arguments were inconsistent.
	 */
	private boolean updateInterval(final double[] t, final double ft, final double dt, final double tmin,
			final double tmax) {
		final double tt = t[0];
		final boolean signDiffers = dt * Math.signum(this.dgx) < 0;
		if (this.bracketed && (tt <= Math.min(this.stx, this.sty) || Math.max(this.stx, this.sty) <= tt ||
				0 <= this.dgx * (tt - this.stx) || tmax < tmin)) {
			return true;
		}
		double next;
		boolean bound;
		if (this.fx < ft) {
			// Higher function value: the minimum is bracketed
			this.bracketed = true;
			bound = true;
			final double mc = cubicMinimizer(this.stx, this.fx, this.dgx, tt, ft, dt);
			final double mq = this.stx + this.dgx / ((this.fx - ft) / (tt - this.stx) + this.dgx) / 2 * (tt - this.stx);
			next = Math.abs(mc - this.stx) < Math.abs(mq - this.stx) ? mc : mc + 0.5 * (mq - mc);
		} else if (signDiffers) {
			// Derivatives of opposite sign: the minimum is bracketed
			this.bracketed = true;
			bound = false;
			final double mc = cubicMinimizer(this.stx, this.fx, this.dgx, tt, ft, dt);
			final double mq = tt + dt / (dt - this.dgx) * (this.stx - tt);
			next = Math.abs(mc - tt) > Math.abs(mq - tt) ? mc : mq;
		} else if (Math.abs(dt) < Math.abs(this.dgx)) {
			// The derivative decreases in magnitude
			bound = true;
			final double mc = cubicMinimizerBounded(this.stx, this.fx, this.dgx, tt, ft, dt, tmin, tmax);
			final double mq = tt + dt / (dt - this.dgx) * (this.stx - tt);
			if (this.bracketed) next = Math.abs(tt - mc) < Math.abs(tt - mq) ? mc : mq;
			else next = Math.abs(tt - mc) > Math.abs(tt - mq) ? mc : mq;
		} else {
			// The derivative does not decrease: extrapolate or take the cubic step within the bracket
			bound = false;
			if (this.bracketed) next = cubicMinimizer(tt, ft, dt, this.sty, this.fy, this.dgy);
			else next = this.stx < tt ? tmax : tmin;
		}
		if (this.fx < ft) {
			this.sty = tt;
			this.fy = ft;
			this.dgy = dt;
		} else {
			if (signDiffers) {
				this.sty = this.stx;
				this.fy = this.fx;
				this.dgy = this.dgx;
			}
			this.stx = tt;
			this.fx = ft;
			this.dgx = dt;
		}
		next = Math.max(tmin, Math.min(tmax, next));
		if (this.bracketed && bound) {
			final double mq = this.stx + 0.66 * (this.sty - this.stx);
			next = this.stx < this.sty ? Math.min(mq, next) : Math.max(mq, next);
		}
		t[0] = next;
		return false;
	}

	/** Minimiser of the cubic interpolating the values and derivatives at u and v. */
	private static double cubicMinimizer(double u, double fu, double du, double v, double fv, double dv) {
		final double d = v - u, theta = (fu - fv) * 3 / d + du + dv;
		final double s = Math.max(Math.abs(theta), Math.max(Math.abs(du), Math.abs(dv))), a = theta / s;
		double gamma = s * Math.sqrt(Math.max(0, a * a - (du / s) * (dv / s)));
		if (v < u) gamma = -gamma;
		final double p = gamma - du + theta, q = gamma - du + gamma + dv;
		return u + p / q * d;
	}

	/** Like {@link #cubicMinimizer}, but within [xmin, xmax] when the cubic has no minimiser beyond v. */
	private static double cubicMinimizerBounded(double u, double fu, double du, double v, double fv, double dv,
			double xmin, double xmax) {
		final double d = v - u, theta = (fu - fv) * 3 / d + du + dv;
		final double s = Math.max(Math.abs(theta), Math.max(Math.abs(du), Math.abs(dv))), a = theta / s;
		double gamma = s * Math.sqrt(Math.max(0, a * a - (du / s) * (dv / s)));
		if (u < v) gamma = -gamma;
		final double p = gamma - dv + theta, q = gamma - dv + gamma + du, r = p / q;
		if (r < 0 && gamma != 0) return v - r * d;
		return u < v ? xmax : xmin;
	}
}
