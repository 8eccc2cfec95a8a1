package unnamed;

import java.awt.image.BufferedImage;

/**
 * Turns the alpha channel of an image into a binary mask for PostScript (ImageType 3, interleaved): the alpha of each
 * pixel becomes 255 or 0 by whether it is at least half opaque, inverted when asked (255 marking the pixels to leave
 * unpainted); the colours are kept.
 */
public final class AlphaInterleaveFilter {
	private final boolean inverted;

	public AlphaInterleaveFilter(boolean inverted) {
		this.inverted = inverted;
	}

	/**
	 * @param destination the image to fill, or null for a new one
	 */
	public final BufferedImage filter(BufferedImage source, BufferedImage destination) {
		if (destination == null) {
			destination = new BufferedImage(source.getWidth(), source.getHeight(), BufferedImage.TYPE_INT_ARGB);
		}
		for (int y = 0; y < source.getHeight(); y++) {
			for (int x = 0; x < source.getWidth(); x++) {
				int argb = source.getRGB(x, y);
				boolean opaque = argb >>> 24 >= 128;
				destination.setRGB(x, y, (opaque != this.inverted ? 0xff000000 : 0) | argb & 0xffffff);
			}
		}
		return destination;
	}
}
