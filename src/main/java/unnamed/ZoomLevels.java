package unnamed;

/**
 * The preset zoom factors of the drawing views, smallest first.
 */
public final class ZoomLevels {

	public static final double[] levels = { 0.25, 0.5, 0.75, 1.0, 1.25, 1.5, 2.0, 3.0, 4.0 };

	private ZoomLevels() {
	}
}
