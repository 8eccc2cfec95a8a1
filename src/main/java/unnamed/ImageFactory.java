package unnamed;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

/**
 * Creates off-screen images.
 */
public final class ImageFactory {

	/**
	 * @return a new ARGB image, independent of any screen
	 */
	public static BufferedImage createImage(int width, int height) {
		return new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
	}

	/**
	 * @return an image with an alpha channel in the format of the default screen, null without a screen
	 */
	public static BufferedImage createTranslucentImage(int width, int height) {
		GraphicsConfiguration configuration = getScreenConfiguration();
		return configuration == null ? null : configuration.createCompatibleImage(width, height, Transparency.TRANSLUCENT);
	}

	/**
	 * @return an opaque image in the format of the default screen, null without a screen
	 */
	public static BufferedImage createOpaqueImage(int width, int height) {
		GraphicsConfiguration configuration = getScreenConfiguration();
		return configuration == null ? null : configuration.createCompatibleImage(width, height, Transparency.OPAQUE);
	}

	private static GraphicsConfiguration getScreenConfiguration() {
		if (GraphicsEnvironment.isHeadless()) {
			return null;
		}
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
	}
}
