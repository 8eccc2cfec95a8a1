/*
 * Draws an SVG resource by rendering it with Batik into an ARGB image, cached for one device
 * scale. paintIcon re-renders only when the x scale of the graphics transform differs from the
 * cached one, then draws the image at the logical icon size. The logical size is the base size
 * times the UI display scale for DEFAULT-size icons. The rendered pixel size multiplies that again
 * by the device scale: a 16-wide icon at display scale 1.5 and device scale 2 is 24 logical and 48
 * pixels wide.
 */
package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.GrayFilter;

import org.apache.batik.transcoder.SVGAbstractTranscoder;
import org.apache.batik.transcoder.TranscoderException;
import org.apache.batik.transcoder.TranscoderInput;
import org.apache.batik.transcoder.TranscoderOutput;
import org.apache.batik.transcoder.image.ImageTranscoder;

/**
 * Icon drawn from an SVG resource (rendered with Batik at the resolution of the screen). Icons of the default size
 * follow the icon scale of the user interface; a missing or unreadable resource draws nothing.
 */
public final class SvgIcon extends ButtonIcon {

	private final String path;
	private final int width;
	private final int height;
	private final IconSize size;
	private boolean disabled;
	private Image image;
	/**
	 * This starts at 0, so the first paint at any nonzero device scale renders the image.
	 */
	private double imageScale;

	/**
	 * @param path the resource path, e.g. "/materials/images/toolbars/play.svg"
	 */
	public SvgIcon(String path, int width, int height, IconSize size) {
		// A leading slash makes Class.getResource resolve from the classpath root instead of this
		// class's package.
		this.path = path.startsWith("/") ? path : "/" + path;
		this.width = width;
		this.height = height;
		this.size = size;
	}

	@Override
	public final int getIconWidth() {
		return (int) Math.round(this.width * this.getScale());
	}

	@Override
	public final int getIconHeight() {
		return (int) Math.round(this.height * this.getScale());
	}

	@Override
	public final void paintIcon(Component component, Graphics graphics, int x, int y) {
		double deviceScale = ((Graphics2D) graphics).getTransform().getScaleX();
		if (this.imageScale != deviceScale) {
			this.image = this.render(deviceScale);
			this.imageScale = deviceScale;
		}
		if (this.image != null) {
			graphics.drawImage(this.image, x, y, this.getIconWidth(), this.getIconHeight(), component);
		}
	}

	/**
	 * @return the same picture in grey, for disabled buttons
	 */
	@Override
	public final ButtonIcon toDisabled() {
		// The copy starts with no cached image, so it renders afresh and greys the result.
		SvgIcon icon = new SvgIcon(this.path, this.width, this.height, this.size);
		icon.disabled = true;
		return icon;
	}

	private double getScale() {
		return this.size == IconSize.DEFAULT ? DebugFlags.displayScale : 1;
	}

	private Image render(double deviceScale) {
		URL url = SvgIcon.class.getResource(this.path);
		if (url == null) {
			return null;
		}
		// The anonymous transcoder can only write to an effectively final local, so writeImage
		// hands the image back through this one-element array.
		BufferedImage[] result = new BufferedImage[1];
		ImageTranscoder transcoder = new ImageTranscoder() {
			@Override
			public BufferedImage createImage(int w, int h) {
				return new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
			}

			@Override
			public void writeImage(BufferedImage image, TranscoderOutput output) {
				result[0] = image;
			}
		};
		// Math.max keeps each dimension at least one pixel, even for a zero-sized icon.
		transcoder.addTranscodingHint(SVGAbstractTranscoder.KEY_WIDTH, (float) Math.max(1, this.getIconWidth() * deviceScale));
		transcoder.addTranscodingHint(SVGAbstractTranscoder.KEY_HEIGHT, (float) Math.max(1, this.getIconHeight() * deviceScale));
		try {
			// The output is null because the overridden writeImage ignores it and keeps the image
			// itself.
			transcoder.transcode(new TranscoderInput(url.toString()), null);
		} catch (TranscoderException e) {
			System.err.println("Could not render icon " + this.path + ": " + e.getMessage());
			return null;
		}
		return this.disabled && result[0] != null ? GrayFilter.createDisabledImage(result[0]) : result[0];
	}
}
