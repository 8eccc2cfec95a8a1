package unnamed;

/**
 * Superclass of 2-term, 3-term, and 4-term energy classes, implementing
 * common functionality such as the storage of an energy value and the connection
 * to the calling functions gradient accumulator object.
 */
public abstract class EnergyTerm {

	/**
	 * distributeTerms sets this only on the first term of each subset it builds.
	 */
	private GradientAccumulator gradient;
	/**
	 * Written by subclasses; getEnergy returns it as stored.
	 */
	protected double energy;

	/**
	 * Returns the energy contribution of this EnergyTerm instance.
	 */
	public final double getEnergy() {
		return energy;
	}

	/**
	 * Returns the GradientAccumulator object connected to this energy term.
	 */
	public final GradientAccumulator getGradient() {
		return gradient;
	}

	/**
	 * Sets the GradientAccumulator object to be used by this EnergyTerm instance.
	 * 
	 * @param g The GradientAccumulator object
	 */
	public final void setGradient(GradientAccumulator g) {
		this.gradient = g;
	}
}
