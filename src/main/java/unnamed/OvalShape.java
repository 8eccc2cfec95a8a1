/*
 * Draws an ellipse that fills the bounding box of a two-corner shape, and copies itself with its
 * own corner points and the look of the source.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;

import javax.vecmath.Point2f;

/**
 * An ellipse graphic of a 2D document, filling the box between its corners.
 */
public final class OvalShape extends Bond4 {

	public OvalShape(Point2f minCorner, Point2f maxCorner) {
		super(minCorner, maxCorner);
		this.name = "Oval";
	}

	@Override
	public final ObjectType getType() {
		return ObjectType.SHAPE;
	}

	@Override
	public final void draw(Graphics2D g) {
		paintShape(g, new Ellipse2D.Double(getBoundingBox().getX(), getBoundingBox().getY(), getBoundingBox().getWidth(), getBoundingBox().getHeight()));
	}

	@Override
	public final Annotated copyNode() {
		// The corners are passed as new Point2f objects built from this shape's values, not as
		// this shape's own points.
		OvalShape copy = new OvalShape(new Point2f(getMinCorner()), new Point2f(getMaxCorner()));
		copy.copyLook(this);
		return copy;
	}
}
