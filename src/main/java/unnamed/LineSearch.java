package unnamed;

/**
 * A search along a descent direction for a step that lowers the energy.
 */
public abstract class LineSearch {

	/**
	 * Searches the step along the direction from x0, starting with the trial step.
	 * @param optimizer the optimizer whose force field is evaluated
	 * @param x0 the start point, with its energy e0 and gradient g0
	 * @param direction a descent direction
	 * @param trialStep the first step to try
	 * @param x receives the point found, the one the force field was evaluated at last
	 * @param g receives the gradient at x
	 * @return the step found and the energy there; step 0 if the search found no lower energy
	 */
	public abstract double[] search(Optimizer optimizer, double[] x0, double e0, double[] g0, double[] direction,
			double trialStep, double[] x, double[] g);
}
