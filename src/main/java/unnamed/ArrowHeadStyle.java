package unnamed;

/**
 * The barbs an arrow head has: both, or only the one on the top (left) or bottom (right) side of the line, seen
 * along the arrow.
 */
public enum ArrowHeadStyle {
	FULL, HALF_TOP, HALF_BOTTOM
}
