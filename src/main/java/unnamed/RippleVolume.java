/*
 * Fills a cubic volume texture with rings around an axis through the middle of the volume,
 * perturbed by the shared multi-octave noise. Each value is |sin(2π·frequency·(d + offset))|,
 * where d is the distance from that axis.
 */
package unnamed;

/**
 * VolumeTexture class for ripple textures
 *
 */
@SuppressWarnings("javadoc")
public final class RippleVolume extends VolumeTexture {
	/**
	 * |sin(2π·30·d)| repeats every 1/60 of d, so from the centre to an edge (d from 0 to 0.5)
	 * there are 30 bands.
	 */
	private double frequency = 30.0;

	public RippleVolume(int size) {
		super(size);
	}

	@Override
	protected final void generate() {
		float originalScale = Settings2.instance.textureAmplitude.value / 10f / size;
		// setLevel must come before getNoise, since a changed smoothness marks the shared noise
		// dirty.
		setLevel(Settings2.instance.textureSmoothness.value);
		getNoiseGrid();
		getNoise();

		// Summed noise stays below 2·scale (octave weights scale, scale/2, ..., 1), so this factor
		// keeps the noise offset below originalScale.
		float originalScaleAl = (originalScale / 2) / scale;
		float step = 1.0f / size;
		float i = -0.5f;
		float j = -0.5f;
		float p = 0.0f;
		for (int iI = 0; iI < size; iI++) {
			j = -0.5f;
			for (int jI = 0; jI < size; jI++) {
				float d = (float) Math.sqrt(i * i + j * j);
				for (int kI = 0; kI < size; kI++) {
					p = Math.abs((float) Math.sin(2 * frequency * (d + originalScaleAl * cachedNoise[iI][jI][kI]) * Math.PI));
					values[iI][jI][kI] = p;
				}
				j += step;
			}
			i += step;
		}
	}

}
