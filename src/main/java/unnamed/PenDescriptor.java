package unnamed;

/**
 * A pen in an EMF record (LOGPEN): style, width (the x of a point) and colour.
 */
public final class PenDescriptor extends ChunkNode {

	public PenDescriptor(int style, PointDescriptor width, ColorDescriptor color) {
		super(new int[] { 4, -2, -2 });
		addInt(style);
		addChild(width);
		addChild(color);
	}
}
