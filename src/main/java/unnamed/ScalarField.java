package unnamed;

/**
 * A scalar field sampled on a regular grid, the source of a surface mesh: the surface is where the sampled results
 * pass through 0, negative inside and positive outside. The samples run along x first, then y, then z.
 */
public abstract class ScalarField {
	protected GridAxis xRange, yRange, zRange;
	/** The number of samples along x, y and z. */
	protected int[] dimensions;
	/** The field at each sample. */
	protected float[] results;

	/**
	 * Lays the grid over a box: the smallest side is divided into the given number of parts, and the other sides are
	 * divided at the same spacing.
	 *
	 * @param bounds the box as minimum and maximum x, y and z
	 */
	protected final void setBounds(float[] bounds, int resolution) {
		float step = Math.min(bounds[1] - bounds[0], Math.min(bounds[3] - bounds[2], bounds[5] - bounds[4])) / resolution;
		this.xRange = new GridAxis(bounds[0], step, (int) Math.ceil((bounds[1] - bounds[0]) / step) + 1);
		this.yRange = new GridAxis(bounds[2], step, (int) Math.ceil((bounds[3] - bounds[2]) / step) + 1);
		this.zRange = new GridAxis(bounds[4], step, (int) Math.ceil((bounds[5] - bounds[4]) / step) + 1);
		this.dimensions = new int[] { this.xRange.getCount(), this.yRange.getCount(), this.zRange.getCount() };
	}

	/**
	 * Samples the field at every grid position.
	 */
	public void update() {
		this.results = new float[this.dimensions[0] * this.dimensions[1] * this.dimensions[2]];
		int index = 0;
		for (int k = 0; k < this.dimensions[2]; k++) {
			float z = this.zRange.getLower() + k * this.zRange.getStep();
			for (int j = 0; j < this.dimensions[1]; j++) {
				float y = this.yRange.getLower() + j * this.yRange.getStep();
				for (int i = 0; i < this.dimensions[0]; i++) {
					this.results[index++] = this.value(this.xRange.getLower() + i * this.xRange.getStep(), y, z);
				}
			}
		}
	}

	/**
	 * @return the field at a point
	 */
	public abstract float value(float x, float y, float z);

	/**
	 * @return the field at each sample
	 */
	public float[] getValues() {
		return this.results;
	}

	public final int[] getDimensions() {
		return this.dimensions;
	}

	public final GridAxis getXAxis() {
		return this.xRange;
	}

	public final GridAxis getYAxis() {
		return this.yRange;
	}

	public final GridAxis getZAxis() {
		return this.zRange;
	}

	/**
	 * @param data one value per sample
	 * @return the value at a point, interpolated between the 8 surrounding samples; outside the grid the nearest
	 *         border samples
	 */
	protected final float interpolate(float[] data, float x, float y, float z) {
		float u = this.clamp((x - this.xRange.getLower()) / this.xRange.getStep(), this.dimensions[0]);
		float v = this.clamp((y - this.yRange.getLower()) / this.yRange.getStep(), this.dimensions[1]);
		float w = this.clamp((z - this.zRange.getLower()) / this.zRange.getStep(), this.dimensions[2]);
		int i = Math.min((int) u, this.dimensions[0] - 2), j = Math.min((int) v, this.dimensions[1] - 2), k = Math.min((int) w, this.dimensions[2] - 2);
		u -= i;
		v -= j;
		w -= k;
		int nx = this.dimensions[0], nxy = nx * this.dimensions[1];
		int base = i + nx * j + nxy * k;
		float c00 = data[base] * (1 - u) + data[base + 1] * u;
		float c10 = data[base + nx] * (1 - u) + data[base + nx + 1] * u;
		float c01 = data[base + nxy] * (1 - u) + data[base + nxy + 1] * u;
		float c11 = data[base + nxy + nx] * (1 - u) + data[base + nxy + nx + 1] * u;
		return ((c00 * (1 - v) + c10 * v) * (1 - w)) + ((c01 * (1 - v) + c11 * v) * w);
	}

	private float clamp(float position, int count) {
		return Math.max(0, Math.min(count - 1, position));
	}
}
