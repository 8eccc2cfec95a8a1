package unnamed;

import java.awt.Color;

/**
 * A colour in an EMF record (COLORREF): red, green, blue and a zero byte.
 */
public final class ColorDescriptor extends ChunkNode {

	public ColorDescriptor(int red, int green, int blue) {
		super(new int[] { 1, 1, 1, 1 });
		addInt(red);
		addInt(green);
		addInt(blue);
		addInt(0);
	}

	public ColorDescriptor(Color color) {
		this(color.getRed(), color.getGreen(), color.getBlue());
	}
}
