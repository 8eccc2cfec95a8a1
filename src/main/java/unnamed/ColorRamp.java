package unnamed;

import java.awt.Color;

/**
 * Colours spread evenly over 0 to 1, with the colours in between blended.
 */
public final class ColorRamp {
	private final Color[] colors;

	public ColorRamp(Color[] colors) {
		this.colors = colors;
	}

	/**
	 * @param fraction from 0 (the first colour) to 1 (the last)
	 * @return the blended colour as packed RGB
	 */
	public final int getColor(float fraction) {
		float position = Math.max(0, Math.min(1, fraction)) * (this.colors.length - 1);
		int index = Math.min((int) position, this.colors.length - 2);
		float t = position - index;
		Color a = this.colors[index], b = this.colors[index + 1];
		return new Color(Math.round(a.getRed() + t * (b.getRed() - a.getRed())), Math.round(a.getGreen() + t * (b.getGreen() - a.getGreen())),
				Math.round(a.getBlue() + t * (b.getBlue() - a.getBlue()))).getRGB();
	}
}
