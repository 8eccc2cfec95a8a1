package unnamed;

/**
 * A brush in an EMF record (LOGBRUSH): style (0 for solid), colour and hatch.
 */
public final class BrushDescriptor extends ChunkNode {

	public BrushDescriptor(int style, ColorDescriptor color, int hatch) {
		super(new int[] { 4, -2, 4 });
		addInt(style);
		addChild(color);
		addInt(hatch);
	}
}
