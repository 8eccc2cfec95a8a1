package unnamed;

import java.awt.Color;

/**
 * Colour conversions.
 */
public final class ColorUtil2 {

	/**
	 * @param hue in degrees
	 * @param saturation in percent
	 * @param lightness in percent: 50 gives the pure hue
	 * @return the colour of the hue, saturation and lightness (HSL)
	 */
	public static Color fromHsb(float hue, float saturation, float lightness) {
		float s = saturation / 100, l = lightness / 100;
		float chroma = (1 - Math.abs(2 * l - 1)) * s;
		float h = ((hue % 360) + 360) % 360 / 60;
		float x = chroma * (1 - Math.abs(h % 2 - 1));
		float[] rgb = h < 1 ? new float[] { chroma, x, 0 } : h < 2 ? new float[] { x, chroma, 0 } : h < 3 ? new float[] { 0, chroma, x }
				: h < 4 ? new float[] { 0, x, chroma } : h < 5 ? new float[] { x, 0, chroma } : new float[] { chroma, 0, x };
		float m = l - chroma / 2;
		return new Color(Math.min(1, rgb[0] + m), Math.min(1, rgb[1] + m), Math.min(1, rgb[2] + m));
	}
}
