package unnamed;

import java.util.Arrays;

/**
 * Fast inertial relaxation engine (Bitzek et al., Phys. Rev. Lett. 2006, 97, 170201): damped dynamics whose
 * velocity is turned towards the force, with a time step that grows while the motion goes downhill.
 */
public final class Fire extends Optimizer {
	private static final double TIME_STEP_MAX = 1.0, INCREASE = 1.1, DECREASE = 0.5, MIXING_START = 0.1,
			MIXING_DECREASE = 0.99, MAX_MOVE = 0.2;
	private static final int DELAY = 5;
	private double[] velocity;
	private double timeStep, mixing;
	private int downhillSteps;

	@Override
	protected final void restart() {
		super.restart();
		this.velocity = new double[this.point.length];
		this.timeStep = 0.1;
		this.mixing = MIXING_START;
		this.downhillSteps = 0;
	}

	@Override
	protected final void advance() {
		final int n = this.point.length;
		final double power = -dot(this.gradient, this.velocity);
		if (power > 0) {
			final double speed = Math.sqrt(dot(this.velocity, this.velocity));
			final double force = Math.sqrt(dot(this.gradient, this.gradient));
			for (int i = 0; i < n; i++) {
				this.velocity[i] = (1 - this.mixing) * this.velocity[i] - this.mixing * speed * this.gradient[i] / force;
			}
			if (++this.downhillSteps > DELAY) {
				this.timeStep = Math.min(this.timeStep * INCREASE, TIME_STEP_MAX);
				this.mixing *= MIXING_DECREASE;
			}
		} else {
			Arrays.fill(this.velocity, 0);
			this.timeStep *= DECREASE;
			this.mixing = MIXING_START;
			this.downhillSteps = 0;
		}
		// Euler step of unit masses, limited to the largest move
		final double[] move = new double[n];
		for (int i = 0; i < n; i++) {
			this.velocity[i] -= this.timeStep * this.gradient[i];
			move[i] = this.timeStep * this.velocity[i];
		}
		final double limit = limitStep(move, MAX_MOVE);
		final double scale = limit == 0 ? 0 : Math.min(1, limit);
		for (int i = 0; i < n; i++) this.point[i] += scale * move[i];
		this.energy = evaluate(this.point, this.gradient);
	}
}
