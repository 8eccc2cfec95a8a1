package unnamed;

/**
 * The ways an {@link AlignmentConstraint} lines objects up with their common bounds.
 */
public final class AlignmentKind {

	public static final int TOP = 0;
	public static final int BOTTOM = 1;
	public static final int CENTER = 2;
	public static final int LEFT = 3;
	public static final int RIGHT = 4;

	private AlignmentKind() {
	}
}
