package unnamed;

import javax.vecmath.Point2f;

/**
 * An object of another program embedded in a 2D document, shown by its preview picture.
 */
public final class EmbeddedObject extends ImageShape {

	public EmbeddedObject(Point2f minCorner, Point2f maxCorner) {
		super(minCorner, maxCorner);
		this.name = "Embedded Object";
	}

	@Override
	public final Annotated copyNode() {
		EmbeddedObject copy = new EmbeddedObject(new Point2f(getMinCorner()), new Point2f(getMaxCorner()));
		copy.copyPicture(this);
		return copy;
	}
}
