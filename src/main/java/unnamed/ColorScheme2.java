package unnamed;

import java.awt.Color;

/**
 * The colours a surface potential runs to from the surface colour: one for positive values, one for negative values.
 */
public enum ColorScheme2 {
	RED_BLUE("Red/Blue", Color.RED, Color.BLUE), BLUE_RED("Blue/Red", Color.BLUE, Color.RED);

	private final String label;
	private final Color positive;
	private final Color negative;

	private ColorScheme2(String label, Color positive, Color negative) {
		this.label = label;
		this.positive = positive;
		this.negative = negative;
	}

	/**
	 * @param neutral the colour where the potential is 0
	 * @param positive whether the ramp is for the positive values
	 * @return the colours from 0 to the largest value of that sign
	 */
	public final Color[] getRamp(Color neutral, boolean positive) {
		return new Color[] { neutral, positive ? this.positive : this.negative };
	}

	@Override
	public final String toString() {
		return this.label;
	}
}
