package unnamed;

import java.awt.geom.Rectangle2D;

/**
 * A rectangle in an EMF record (RECTL): left, top, right and bottom in device units, enclosing the rectangle given.
 */
public final class ShapeCommand extends ChunkNode {

	public ShapeCommand(Rectangle2D rectangle) {
		super(new int[] { 4, 4, 4, 4 });
		addInt((int) Math.floor(rectangle.getMinX()));
		addInt((int) Math.floor(rectangle.getMinY()));
		addInt((int) Math.ceil(rectangle.getMaxX()));
		addInt((int) Math.ceil(rectangle.getMaxY()));
	}
}
