package unnamed;

/**
 * Volumetric data given on a grid (e.g. read from a cube file). The surface is at the offset value: its inside is
 * where the data lie beyond the offset, above a positive offset and below a negative one.
 */
public final class Grid extends ScalarField {
	private final float[] values;
	private float offset;
	private final float min;
	private final float max;

	/**
	 * @param values the data, along x first, then y, then z
	 */
	public Grid(float[] values, GridAxis xAxis, GridAxis yAxis, GridAxis zAxis) {
		this.values = values;
		this.xRange = xAxis;
		this.yRange = yAxis;
		this.zRange = zAxis;
		this.dimensions = new int[] { xAxis.getCount(), yAxis.getCount(), zAxis.getCount() };
		float low = Float.POSITIVE_INFINITY, high = Float.NEGATIVE_INFINITY;
		for (float value : values) {
			low = Math.min(low, value);
			high = Math.max(high, value);
		}
		this.min = low;
		this.max = high;
		this.update();
	}

	/**
	 * @param offset the data value the surface passes through
	 */
	public final void setOffset(float offset) {
		this.offset = offset;
	}

	@Override
	public final void update() {
		this.results = new float[this.values.length];
		float sign = this.offset < 0 ? 1 : -1;
		for (int i = 0; i < this.values.length; i++) {
			this.results[i] = sign * (this.values[i] - this.offset);
		}
	}

	@Override
	public final float value(float x, float y, float z) {
		return this.interpolate(this.results, x, y, z);
	}

	/**
	 * @return the data at a point, interpolated between the samples
	 */
	public final float valueAt(float x, float y, float z) {
		return this.interpolate(this.values, x, y, z);
	}

	/**
	 * @return the data as given
	 */
	@Override
	public final float[] getValues() {
		return this.values;
	}

	/**
	 * @return the field the surface is built from: negative inside, positive outside
	 */
	public final float[] getGridValues() {
		return this.results;
	}

	public final float getMin() {
		return this.min;
	}

	public final float getMax() {
		return this.max;
	}
}
