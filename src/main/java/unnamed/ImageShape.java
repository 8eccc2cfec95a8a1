package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.vecmath.Point2f;

/**
 * A picture placed in a 2D document, stretched over the rectangle of its corners. The picture is held, or loaded
 * from its address when first drawn; without one the rectangle and the label are drawn.
 */
public class ImageShape extends Bond4 {
	private BufferedImage image;
	/** The name of the picture's file or source, shown while no picture is available. */
	private String label;
	private String imageUrl;

	public ImageShape(Point2f minCorner, Point2f maxCorner) {
		super(minCorner, maxCorner);
		this.name = "Image";
	}

	@Override
	public final ObjectType getType() {
		return ObjectType.SHAPE;
	}

	@Override
	public Annotated copyNode() {
		ImageShape copy = new ImageShape(new Point2f(getMinCorner()), new Point2f(getMaxCorner()));
		copy.copyPicture(this);
		return copy;
	}

	/** Takes the look, picture, label and address of another picture. */
	protected final void copyPicture(ImageShape source) {
		copyLook(source);
		this.image = source.image;
		this.label = source.label;
		this.imageUrl = source.imageUrl;
	}

	public final void setImage(BufferedImage image, String label) {
		this.image = image;
		if (label != null) {
			this.label = label;
		}
	}

	/**
	 * Sets the address the picture is loaded from when it is drawn.
	 */
	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
		this.image = null;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	/**
	 * @return the far corner, which is the size of a picture placed at the origin (as a picture read from a file is)
	 */
	public final Point2f size() {
		return getMaxCorner();
	}

	@Override
	public final void draw(Graphics2D g) {
		if (this.image == null && this.imageUrl != null) {
			try {
				this.image = ImageIO.read(new URL(this.imageUrl));
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (this.image == null) {
				this.imageUrl = null;
			}
		}
		Rectangle2D bounds = getBoundingBox();
		if (this.image != null) {
			g.drawImage(this.image, (int) Math.round(bounds.getX()), (int) Math.round(bounds.getY()),
				(int) Math.round(bounds.getWidth()), (int) Math.round(bounds.getHeight()), null);
			return;
		}
		g.setColor(Color.GRAY);
		g.setStroke(new BasicStroke(1f));
		g.draw(bounds);
		if (this.label != null) {
			g.setFont(getFont());
			g.drawString(this.label, (float) bounds.getX() + 4, (float) bounds.getY() + g.getFontMetrics().getAscent() + 4);
		}
	}
}
