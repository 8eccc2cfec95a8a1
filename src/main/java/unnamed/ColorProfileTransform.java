package unnamed;

import javax.imageio.IIOException;

/**
 * Converts ARGB pixels between an RGB (or gray) matrix/tone-curve ICC profile and sRGB; without a profile it leaves
 * the pixels as they are. Alpha is kept.
 */
final class ColorProfileTransform {
	/** Steps of the table that inverts the tone curves. */
	private static final int INVERSE_STEPS = 4096;
	private static final double[] SRGB_TO_LINEAR = new double[256];
	static {
		for (int i = 0; i < 256; i++) {
			double c = i / 255.0;
			SRGB_TO_LINEAR[i] = c <= 0.04045 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4);
		}
	}

	/** Red, green and blue tone curves; null for the identity transform. */
	private final IccToneCurve[] curves;
	/** Profile linear RGB to linear sRGB, row-major 3x3, and its inverse. */
	private final double[] toSrgb;
	private final double[] fromSrgb;
	private int[][] inverseTables;

	ColorProfileTransform(IccToneCurve[] curves, double[] toSrgb, double[] fromSrgb) {
		this.curves = curves;
		this.toSrgb = toSrgb;
		this.fromSrgb = fromSrgb;
	}

	/**
	 * Converts the pixels in place.
	 * @param toSrgb from the profile to sRGB when true (decoding), else from sRGB to the profile (encoding)
	 */
	final void apply(int[] argb, boolean toSrgb, CancellationToken token) throws IIOException {
		if (this.curves == null) return;
		if (!toSrgb && this.inverseTables == null) {
			int[][] tables = new int[3][INVERSE_STEPS + 1];
			for (int c = 0; c < 3; c++) {
				for (int i = 0; i <= INVERSE_STEPS; i++) {
					tables[c][i] = (int) Math.round(255 * this.curves[c].inverse((double) i / INVERSE_STEPS));
				}
			}
			this.inverseTables = tables;
		}
		double[] in = new double[3];
		for (int p = 0; p < argb.length; p++) {
			if ((p & 1023) == 0) token.throwIfCancelled();
			int pixel = argb[p];
			for (int c = 0; c < 3; c++) {
				int value = (pixel >>> (16 - 8 * c)) & 0xff;
				in[c] = toSrgb ? this.curves[c].lookup(value) : SRGB_TO_LINEAR[value];
			}
			double[] m = toSrgb ? this.toSrgb : this.fromSrgb;
			int out = pixel & 0xff000000;
			for (int c = 0; c < 3; c++) {
				double linear = Math.max(0, Math.min(1, m[3 * c] * in[0] + m[3 * c + 1] * in[1] + m[3 * c + 2] * in[2]));
				int value;
				if (toSrgb) {
					double encoded = linear <= 0.0031308 ? linear * 12.92 : 1.055 * Math.pow(linear, 1 / 2.4) - 0.055;
					value = (int) Math.round(encoded * 255);
				} else {
					value = this.inverseTables[c][(int) Math.round(linear * INVERSE_STEPS)];
				}
				out |= Math.max(0, Math.min(255, value)) << (16 - 8 * c);
			}
			argb[p] = out;
		}
	}
}
