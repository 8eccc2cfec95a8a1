package unnamed;

/**
 * The direction of a move, flip or alignment in the 2D drawing plane. The order matters: flips mirror the x
 * coordinates for the first and the y coordinates for the second.
 */
public enum Axis {
	HORIZONTAL("horizontally"), VERTICAL("vertically"), BOTH("both ways");

	private final String description;

	Axis(String description) {
		this.description = description;
	}

	/** The direction as an adverb, e.g. in the description of an edit ("Flipped 3 atoms horizontally"). */
	@Override
	public final String toString() {
		return this.description;
	}
}
