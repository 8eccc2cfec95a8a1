package unnamed;

import javax.vecmath.Point2f;

/**
 * The kinds of closed shapes the shape tool draws.
 */
public enum ShapeKind {
	OVAL, RECTANGLE, CLIPART;

	/** A new shape of this kind spanning the two corners. */
	public final Bond4 createShape(Point2f minCorner, Point2f maxCorner) {
		switch (this) {
			case OVAL:
				return new OvalShape(minCorner, maxCorner);
			case RECTANGLE:
				return new WedgeBond(minCorner, maxCorner);
			default:
				return new ResizableShape(minCorner, maxCorner);
		}
	}
}
