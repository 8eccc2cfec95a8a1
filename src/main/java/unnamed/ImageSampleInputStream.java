/*
 * Turns an image into a stream of 8-bit samples, one pixel at a time in row-major order. Each
 * pixel gives its alpha first when the colour model has one, then red, green and blue from getRGB,
 * or only the red byte for a one-component (gray) model. A pixel's samples are buffered and handed
 * out one per read until the last pixel is used.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.io.InputStream;

/**
 * Streams the 8-bit samples of an image in the order of an {@link ImageSampleFormat}, as PostScript image data.
 */
public final class ImageSampleInputStream extends InputStream {
	private final BufferedImage image;
	private final boolean alpha;
	private final boolean gray;
	private final int[] pixel = new int[4];
	private final int samplesPerPixel;
	private int next;
	private int position;

	public ImageSampleInputStream(BufferedImage image, ImageSampleFormat format) {
		this.image = image;
		this.alpha = image.getColorModel().hasAlpha();
		this.gray = image.getColorModel().getNumColorComponents() == 1;
		this.samplesPerPixel = (this.alpha ? 1 : 0) + (this.gray ? 1 : 3);
		// Starting next at samplesPerPixel makes the first read fetch pixel 0. For example, an RGB
		// image without alpha gives 3 samples per pixel, and a gray image with alpha gives 2.
		this.next = this.samplesPerPixel;
	}

	@Override
	public final int read() {
		if (this.next == this.samplesPerPixel) {
			// End of stream comes after the last pixel, so an image with zero width or height
			// returns -1 at once.
			if (this.position == this.image.getWidth() * this.image.getHeight()) return -1;
			int argb = this.image.getRGB(this.position % this.image.getWidth(), this.position / this.image.getWidth());
			this.position++;
			int count = 0;
			if (this.alpha) this.pixel[count++] = argb >>> 24;
			this.pixel[count++] = argb >>> 16 & 0xff;
			if (!this.gray) {
				this.pixel[count++] = argb >>> 8 & 0xff;
				this.pixel[count] = argb & 0xff;
			}
			this.next = 0;
		}
		return this.pixel[this.next++];
	}
}
