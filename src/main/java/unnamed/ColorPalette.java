package unnamed;

import java.awt.Color;

/**
 * Colour scales that give each of a number of items its own colour, e.g. each residue of a ribbon from its start to
 * its end, each symmetry class of atoms or each coupling of an NMR peak.
 */
public final class ColorPalette {

	/** Rainbow from blue to red. */
	public static final Color[] palette = { Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW, Color.RED };
	/** Saturated hues around the colour wheel, from red to magenta. */
	public static final Color[] gradient = { Color.RED, Color.ORANGE, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA };

	private ColorPalette() {
	}

	/**
	 * @return the colour of item index of count items, spread evenly over the colours of the palette
	 */
	public static Color colorAt(int index, int count, Color[] palette) {
		if (count < 2) {
			return palette[0];
		}
		float position = index * (palette.length - 1) / (float) (count - 1);
		int stop = Math.max(0, Math.min((int) position, palette.length - 2));
		float t = Math.max(0, Math.min(1, position - stop));
		Color a = palette[stop];
		Color b = palette[stop + 1];
		return new Color(Math.round(a.getRed() + t * (b.getRed() - a.getRed())), Math.round(a.getGreen() + t * (b.getGreen() - a.getGreen())), Math.round(a.getBlue() + t * (b.getBlue() - a.getBlue())));
	}
}
