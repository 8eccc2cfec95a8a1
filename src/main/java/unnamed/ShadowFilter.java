package unnamed;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;
import java.util.Arrays;

/**
 * Makes the soft shadow of a picture: the picture with a margin of the radius
 * around it, blurred so that its edges fade out over the margin.
 */
public final class ShadowFilter {

	private int radius = 5;

	public final void setRadius(int radius) {
		this.radius = radius;
	}

	/** The blurred picture, larger than the given one by the radius on every side. */
	public final BufferedImage filter(BufferedImage image) {
		int size = 2 * this.radius + 1;
		BufferedImage padded = new BufferedImage(image.getWidth() + 2 * this.radius, image.getHeight() + 2 * this.radius, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = padded.createGraphics();
		g.drawImage(image, this.radius, this.radius, null);
		g.dispose();
		float[] weights = new float[size];
		Arrays.fill(weights, 1f / size);
		BufferedImage across = new ConvolveOp(new Kernel(size, 1, weights), ConvolveOp.EDGE_NO_OP, null).filter(padded, null);
		return new ConvolveOp(new Kernel(1, size, weights), ConvolveOp.EDGE_NO_OP, null).filter(across, null);
	}
}
