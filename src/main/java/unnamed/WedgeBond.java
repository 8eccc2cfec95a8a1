/*
 * Rectangle shape of a 2D drawing whose corners are square unless rounding is turned on. Drawing
 * turns the bounding box into a rounded rectangle and passes it to paintShape. Copying builds a
 * new shape from new corner points and carries over the look and all three corner settings.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.geom.RoundRectangle2D;

import javax.vecmath.Point2f;

/**
 * A rectangle graphic of a 2D document, with square or rounded corners.
 */
public final class WedgeBond extends Bond4 {

	private boolean rounded;
	private float cornerWidth = 10f;
	private float cornerHeight = 10f;

	public WedgeBond(Point2f minCorner, Point2f maxCorner) {
		super(minCorner, maxCorner);
		this.name = "Rectangle";
	}

	@Override
	public final ObjectType getType() {
		return ObjectType.SHAPE;
	}

	public final void setRounded(boolean rounded) {
		this.rounded = rounded;
	}

	/** Width of the rounding of the corners. */
	public final void setCornerWidth(float cornerWidth) {
		this.cornerWidth = cornerWidth;
	}

	/** Height of the rounding of the corners. */
	public final void setCornerHeight(float cornerHeight) {
		this.cornerHeight = cornerHeight;
	}

	@Override
	public final void draw(Graphics2D g) {
		// Zero arcs give square corners, so the corner sizes are kept while rounding is off and
		// take effect again when it is turned back on.
		float arcWidth = this.rounded ? this.cornerWidth : 0;
		float arcHeight = this.rounded ? this.cornerHeight : 0;
		paintShape(g, new RoundRectangle2D.Double(getBoundingBox().getX(), getBoundingBox().getY(), getBoundingBox().getWidth(), getBoundingBox().getHeight(), arcWidth, arcHeight));
	}

	@Override
	public final Annotated copyNode() {
		// New points are passed so the copy never shares corner point objects with this shape.
		WedgeBond copy = new WedgeBond(new Point2f(getMinCorner()), new Point2f(getMaxCorner()));
		copy.copyLook(this);
		copy.rounded = this.rounded;
		copy.cornerWidth = this.cornerWidth;
		copy.cornerHeight = this.cornerHeight;
		return copy;
	}
}
