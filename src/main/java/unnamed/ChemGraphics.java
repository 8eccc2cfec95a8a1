package unnamed;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A vector document being written (EMF, EPS, ODG): the page, the metadata written with it, the state of the
 * graphics drawing on it, and the encoding of values into its output. {@link #getGraphics()} gives the Graphics2D
 * that draws on the page; the device space of the page has its origin at the top left corner of the page.
 */
public abstract class ChemGraphics {
	Font font = new Font(Font.SANS_SERIF, Font.PLAIN, 12);
	Stroke stroke = new BasicStroke(1f);
	RenderingHints renderingHints = new RenderingHints(null);
	/** User space to device space. */
	AffineTransform transform;
	/** The clip in device space, null for none. */
	Shape clip;
	Color foreground = Color.BLACK;
	Color background = Color.WHITE;
	Color color = Color.BLACK;
	Paint paint = Color.BLACK;
	Composite composite = AlphaComposite.SrcOver;
	/** The page in user space. */
	protected final Rectangle2D bounds;
	private final Map<String, String> metadata = new LinkedHashMap<>();

	/**
	 * @param bounds the page in user space
	 * @param deviceScale device units per user unit
	 */
	protected ChemGraphics(Rectangle2D bounds, double deviceScale) {
		this.bounds = bounds;
		this.transform = AffineTransform.getScaleInstance(deviceScale, deviceScale);
		this.transform.translate(-bounds.getX(), -bounds.getY());
	}

	/**
	 * @return text entries written with the document (name and text), set before {@link #start()}
	 */
	public final Map<String, String> getMetadata() {
		return this.metadata;
	}

	/** Writes the beginning of the document. */
	public abstract void start() throws IOException;

	/** Writes the end of the document and flushes it. */
	public abstract void finish() throws IOException;

	/** @return the Graphics2D that draws on the page */
	public abstract Graphics2D getGraphics();

	/** Writes bytes to the output of the document. */
	protected abstract void emit(byte[] data) throws IOException;

	/** Sets the clip, in device space; null for none. */
	public final void clipTo(Shape deviceClip) {
		this.clip = deviceClip;
	}

	/** @return the device point of a user space point */
	public final Point2D toDevice(double x, double y) {
		return this.transform.transform(new Point2D.Double(x, y), null);
	}

	/** Writes bytes to the output. */
	public final void accept(byte[] data) {
		try {
			emit(data);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Writes the lowest {@code size} bytes of a value.
	 * @param littleEndian least significant byte first
	 */
	public final void accept(int value, int size, boolean littleEndian) {
		byte[] data = new byte[size];
		for (int i = 0; i < size; i++) {
			data[littleEndian ? i : size - 1 - i] = (byte) (value >>> (8 * i));
		}
		accept(data);
	}

	/** @return the smallest rectangle holding the points */
	public static Rectangle2D boundsOf(Point2D[] points) {
		Rectangle2D bounds = new Rectangle2D.Double(points[0].getX(), points[0].getY(), 0, 0);
		for (Point2D point : points) {
			bounds.add(point);
		}
		return bounds;
	}
}
