package unnamed;

/**
 * The sample positions of a grid along one axis: count samples from the lower position on, one step apart.
 */
public final class GridAxis {
	private final float lower;
	private final float step;
	private final int count;

	public GridAxis(float lower, float step, int count) {
		this.lower = lower;
		this.step = step;
		this.count = count;
	}

	/**
	 * @return the position of the first sample
	 */
	public final float getLower() {
		return this.lower;
	}

	/**
	 * @return the position of the last sample
	 */
	public final float getUpper() {
		return this.lower + this.step * (this.count - 1);
	}

	public final float getStep() {
		return this.step;
	}

	public final int getCount() {
		return this.count;
	}
}
