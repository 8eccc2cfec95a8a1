/*
 * Each advance builds a search direction from the stored change pairs, hands it to the line
 * search, then stores the new position and gradient change. Restart allocates the ring buffers
 * that advance writes into, so it has to run before the first advance.
 */
package unnamed;

/**
 * Quasi-Newton minimisation with the BFGS update of the inverse Hessian, kept in limited-memory form (the last
 * ten position and gradient changes, L-BFGS two-loop recursion) so that large structures fit.
 */
public final class Bfgs extends Optimizer {
	private static final int MEMORY = 10;
	private double[][] positionChanges, gradientChanges;
	private double[] curvatures;
	private int stored, newest;

	@Override
	protected final void restart() {
		super.restart();
		this.positionChanges = new double[MEMORY][];
		this.gradientChanges = new double[MEMORY][];
		this.curvatures = new double[MEMORY];
		this.stored = 0;
		this.newest = -1;
	}

	@Override
	protected final void advance() {
		final int n = this.gradient.length;
		final double[] q = this.gradient.clone(), alphas = new double[MEMORY];
		for (int k = 0; k < this.stored; k++) {
			// Walks from newest to oldest; floorMod keeps the slot in 0..9 when newest - k is
			// negative, e.g. newest 2 and k 5 give slot 7.
			final int j = Math.floorMod(this.newest - k, MEMORY);
			alphas[j] = this.curvatures[j] * dot(this.positionChanges[j], q);
			for (int i = 0; i < n; i++) q[i] -= alphas[j] * this.gradientChanges[j][i];
		}
		if (this.stored > 0) {
			final double[] y = this.gradientChanges[this.newest];
			// Scales by s·y / y·y of the newest pair as the starting inverse-Hessian guess, so the
			// step gets a sensible length.
			final double scale = dot(this.positionChanges[this.newest], y) / dot(y, y);
			for (int i = 0; i < n; i++) q[i] *= scale;
		}
		// Runs oldest to newest, the reverse of the first loop, reusing the alphas stored by slot.
		for (int k = this.stored - 1; k >= 0; k--) {
			final int j = Math.floorMod(this.newest - k, MEMORY);
			final double beta = this.curvatures[j] * dot(this.gradientChanges[j], q);
			for (int i = 0; i < n; i++) q[i] += (alphas[j] - beta) * this.positionChanges[j][i];
		}
		for (int i = 0; i < n; i++) q[i] = -q[i];
		// A direction that does not go downhill is replaced by steepest descent, and the history
		// is dropped.
		if (dot(q, this.gradient) >= 0) {
			for (int i = 0; i < n; i++) q[i] = -this.gradient[i];
			this.stored = 0;
		}
		final double limit = limitStep(q, 0.3);
		final double trial = this.stored > 0 ? Math.min(1, limit) : limitStep(q, 0.1);
		if (trial == 0) return;
		final double[] oldPoint = this.point.clone(), oldGradient = this.gradient.clone();
		// A line search that returns 0 also drops the history, and no pair is stored.
		if (searchAlong(q, trial) == 0) {
			this.stored = 0;
			return;
		}
		final double[] s = new double[n], y = new double[n];
		for (int i = 0; i < n; i++) {
			s[i] = this.point[i] - oldPoint[i];
			y[i] = this.gradient[i] - oldGradient[i];
		}
		final double sy = dot(s, y);
		// Only pairs with clearly positive curvature are kept, since a near-zero s·y would make 1
		// / sy blow up.
		if (sy > 1e-10) {
			this.newest = (this.newest + 1) % MEMORY;
			this.positionChanges[this.newest] = s;
			this.gradientChanges[this.newest] = y;
			this.curvatures[this.newest] = 1 / sy;
			this.stored = Math.min(MEMORY, this.stored + 1);
		}
	}
}
