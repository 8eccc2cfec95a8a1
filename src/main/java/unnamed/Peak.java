package unnamed;

/**
 * A line of an NMR multiplet: its chemical shift (ppm) and relative intensity.
 */
public final class Peak {
	private final float shift;
	private final float intensity;

	public Peak(float shift, float intensity) {
		this.shift = shift;
		this.intensity = intensity;
	}

	public final float getShift() {
		return this.shift;
	}
}
