package unnamed;

import java.awt.geom.Point2D;

/**
 * A point in an EMF record (POINTL): two 32-bit device coordinates.
 */
public final class PointDescriptor extends ChunkNode {

	public PointDescriptor(int x, int y) {
		super(new int[] { 4, 4 });
		addInt(x);
		addInt(y);
	}

	public PointDescriptor(Point2D point) {
		this((int) Math.round(point.getX()), (int) Math.round(point.getY()));
	}
}
