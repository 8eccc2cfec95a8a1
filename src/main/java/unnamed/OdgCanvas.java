/*
 * Builds the content.xml of an OpenDocument drawing. OdgGraphics2D maps each fill or image to
 * device units, cuts it by the current clip and hands it to addPath or addImage, which append
 * markup to the page buffer. addPath also records each new fill colour as a graphic style. Call
 * start() before drawing so the buffer and styles are empty, and call finish() last: it writes the
 * styles first and the buffered page after them. manifest() and meta() supply the other two
 * entries that the manifest lists.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Locale;

import javax.imageio.ImageIO;

/**
 * The content.xml of an OpenDocument drawing: one page on which every filled shape becomes a path with a graphic
 * style of its colour and every image a frame with the image embedded as PNG. Text is drawn as outlines and clips
 * are applied by cutting the shapes. One device unit is 1/100 point.
 */
public final class OdgCanvas extends ChemGraphics {
	/**
	 * Device units per point: points() divides by this, so 1234 units become "12.34pt".
	 */
	private static final int UNITS = 100;
	/**
	 * Shared by the root elements of meta.xml and content.xml.
	 */
	private static final String NAMESPACES = "xmlns:office=\"urn:oasis:names:tc:opendocument:xmlns:office:1.0\" "
		+ "xmlns:style=\"urn:oasis:names:tc:opendocument:xmlns:style:1.0\" "
		+ "xmlns:draw=\"urn:oasis:names:tc:opendocument:xmlns:drawing:1.0\" "
		+ "xmlns:svg=\"urn:oasis:names:tc:opendocument:xmlns:svg-compatible:1.0\" "
		+ "xmlns:fo=\"urn:oasis:names:tc:opendocument:xmlns:xsl-fo-compatible:1.0\" "
		+ "xmlns:meta=\"urn:oasis:names:tc:opendocument:xmlns:meta:1.0\" "
		+ "xmlns:xlink=\"http://www.w3.org/1999/xlink\"";

	private final BufferedWriter writer;
	/**
	 * Holds the page markup until finish(), because the style list must be written before it and
	 * is only complete once every shape has been added.
	 */
	private final StringBuilder page = new StringBuilder();
	/** The fill colours of the graphic styles, style i + 1 for colour i. */
	private final ArrayList<Color> styles = new ArrayList<>();

	public OdgCanvas(BufferedWriter writer, Rectangle2D bounds) {
		super(bounds, UNITS);
		this.writer = writer;
	}

	/** @return META-INF/manifest.xml of the drawing */
	public static String manifest() {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<manifest:manifest xmlns:manifest=\"urn:oasis:names:tc:opendocument:xmlns:manifest:1.0\" manifest:version=\"1.2\">\n"
			+ " <manifest:file-entry manifest:full-path=\"/\" manifest:media-type=\"application/vnd.oasis.opendocument.graphics\"/>\n"
			+ " <manifest:file-entry manifest:full-path=\"content.xml\" manifest:media-type=\"text/xml\"/>\n"
			+ " <manifest:file-entry manifest:full-path=\"meta.xml\" manifest:media-type=\"text/xml\"/>\n"
			+ "</manifest:manifest>\n";
	}

	/** @return meta.xml of the drawing: the generating program and the date */
	public static String meta() {
		// Truncated so the creation date has no fractional seconds.
		String now = LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS).toString();
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<office:document-meta " + NAMESPACES + " office:version=\"1.2\">\n"
			+ " <office:meta>\n  <meta:generator>" + AppInfo.current.getName() + " " + AppInfo.current.getVersion()
			+ "</meta:generator>\n  <meta:creation-date>" + now + "</meta:creation-date>\n </office:meta>\n"
			+ "</office:document-meta>\n";
	}

	@Override
	public final void start() {
		// Resets the page and the styles so the canvas can be drawn again, with style numbering
		// starting over at gr1.
		this.page.setLength(0);
		this.styles.clear();
	}

	@Override
	public final void finish() throws IOException {
		this.writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<office:document-content " + NAMESPACES
			+ " office:version=\"1.2\">\n<office:automatic-styles>\n");
		// Style i is named gr(i + 1), matching the name that addPath writes for its colour index.
		for (int i = 0; i < this.styles.size(); i++) {
			Color color = this.styles.get(i);
			// The mask drops alpha and %06x pads the colour, so pure blue gives "#0000ff". Alpha
			// 128 gives 128 * 100 / 255 = 50.2, which rounds to 50%.
			this.writer.write(" <style:style style:name=\"gr" + (i + 1) + "\" style:family=\"graphic\">"
				+ "<style:graphic-properties draw:stroke=\"none\" draw:fill=\"solid\" draw:fill-color=\""
				+ String.format("#%06x", color.getRGB() & 0xffffff) + "\" draw:opacity=\""
				+ Math.round(color.getAlpha() * 100 / 255f) + "%\"/></style:style>\n");
		}
		this.writer.write("</office:automatic-styles>\n<office:body>\n<office:drawing>\n"
			+ "<draw:page draw:name=\"page1\" draw:master-page-name=\"Default\">\n");
		this.writer.write(this.page.toString());
		this.writer.write("</draw:page>\n</office:drawing>\n</office:body>\n</office:document-content>\n");
		this.writer.flush();
	}

	@Override
	public final Graphics2D getGraphics() {
		return new OdgGraphics2D(this);
	}

	@Override
	protected final void emit(byte[] data) {
		// ISO-8859-1 maps each byte to the char of the same value, so the emitted bytes reach the
		// page unchanged.
		this.page.append(new String(data, StandardCharsets.ISO_8859_1));
	}

	/** Adds a path of a device shape filled with the colour. */
	private void addPath(Shape shape, Color color) {
		Rectangle2D box = shape.getBounds2D();
		// A shape whose bounds have no width or height adds neither a path nor a style.
		if (box.isEmpty()) return;
		// indexOf compares with Color.equals, so colours with the same RGB and alpha share one
		// style.
		int style = this.styles.indexOf(color);
		if (style < 0) {
			this.styles.add(color);
			style = this.styles.size() - 1;
		}
		StringBuilder d = new StringBuilder();
		double[] c = new double[6];
		// The shape is already in device coordinates, so no transform is applied and each
		// coordinate is rounded to whole units.
		for (PathIterator it = shape.getPathIterator(null); !it.isDone(); it.next()) {
			switch (it.currentSegment(c)) {
			case PathIterator.SEG_MOVETO -> d.append("M").append(units(c[0])).append(' ').append(units(c[1])).append(' ');
			case PathIterator.SEG_LINETO -> d.append("L").append(units(c[0])).append(' ').append(units(c[1])).append(' ');
			case PathIterator.SEG_QUADTO -> d.append("Q").append(units(c[0])).append(' ').append(units(c[1])).append(' ')
				.append(units(c[2])).append(' ').append(units(c[3])).append(' ');
			case PathIterator.SEG_CUBICTO -> d.append("C").append(units(c[0])).append(' ').append(units(c[1])).append(' ')
				.append(units(c[2])).append(' ').append(units(c[3])).append(' ').append(units(c[4])).append(' ')
				.append(units(c[5])).append(' ');
			// Only SEG_CLOSE is left at this point.
			default -> d.append("Z ");
			}
		}
		// The viewBox uses the same device units as svg:d, while svg:x and the other placement
		// attributes are in points, so the path maps 1:1 onto 1/100 point. Sizes of at least 1
		// keep the viewBox from being degenerate.
		Rectangle frame = box.getBounds();
		frame.width = Math.max(1, frame.width);
		frame.height = Math.max(1, frame.height);
		this.page.append(" <draw:path draw:style-name=\"gr").append(style + 1).append("\"").append(place(frame))
			.append(" svg:viewBox=\"").append(frame.x).append(' ').append(frame.y).append(' ').append(frame.width)
			.append(' ').append(frame.height).append("\" svg:d=\"").append(d.toString().trim()).append("\"/>\n");
	}

	/** Adds a frame with the image as PNG over a device rectangle. */
	private void addImage(BufferedImage image, Rectangle2D box) throws IOException {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		// The PNG bytes are Base64-encoded into the frame, which place() positions in points.
		this.page.append(" <draw:frame").append(place(box)).append("><draw:image><office:binary-data>")
			.append(Base64.getEncoder().encodeToString(png.toByteArray()))
			.append("</office:binary-data></draw:image></draw:frame>\n");
	}

	private static String place(Rectangle2D box) {
		return " svg:x=\"" + points(box.getX()) + "\" svg:y=\"" + points(box.getY()) + "\" svg:width=\""
			+ points(box.getWidth()) + "\" svg:height=\"" + points(box.getHeight()) + "\"";
	}

	private static String points(double units) {
		// Locale.ROOT keeps the decimal separator a point whatever the default locale.
		return String.format(Locale.ROOT, "%.2fpt", units / UNITS);
	}

	private static long units(double value) {
		return Math.round(value);
	}

	/**
	 * Draws on an OpenDocument drawing.
	 */
	static final class OdgGraphics2D extends AbstractGraphics2D {
		private final OdgCanvas canvas;

		OdgGraphics2D(OdgCanvas canvas) {
			super(canvas);
			this.canvas = canvas;
		}

		@Override
		public final void fill(Shape s) {
			// ODG paths carry no clip of their own, so the clip is cut out of the device shape by
			// intersecting Areas before the path is added.
			Shape device = this.chem.transform.createTransformedShape(s);
			if (getClip() != null) {
				Area area = new Area(device);
				area.intersect(new Area(getClip()));
				device = area;
			}
			this.canvas.addPath(device, getColor());
		}

		@Override
		public final void clip(Shape s) {
			// Intersecting with the existing clip makes nested clips narrow it further instead of
			// replacing it.
			Area area = new Area(this.chem.transform.createTransformedShape(s));
			if (getClip() != null) area.intersect(new Area(getClip()));
			this.chem.clipTo(area);
		}

		@Override
		public final void setClip(Shape s) {
			// A null shape removes the clip. Any other shape replaces the clip with its device
			// form.
			this.chem.clipTo(s == null ? null : this.chem.transform.createTransformedShape(s));
		}

		@Override
		public final void clipRect(int x, int y, int width, int height) {
			clip(new Rectangle(x, y, width, height));
		}

		@Override
		public final void clearRect(int x, int y, int width, int height) {
			// Fills with the background colour, then restores the drawing colour so later fills
			// are unaffected.
			Color color = getColor();
			setColor(getBackground());
			fillRect(x, y, width, height);
			setColor(color);
		}

		@Override
		public final boolean drawImage2(Image image, int width, int height, int x, int y, int targetWidth, int targetHeight) {
			// Copies the image into an ARGB buffer of at least 1 by 1 pixels, so that ImageIO
			// always receives a BufferedImage.
			BufferedImage copy = new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = copy.createGraphics();
			g.drawImage(image, 0, 0, null);
			g.dispose();
			// Both corners are mapped and combined with min and abs, so a flipping transform still
			// gives a positive box. For example, device y values of 500 and 200 give y 200 and
			// height 300.
			Point2D corner = this.chem.toDevice(x, y), far = this.chem.toDevice(x + targetWidth, y + targetHeight);
			Rectangle2D box = new Rectangle2D.Double(Math.min(corner.getX(), far.getX()), Math.min(corner.getY(), far.getY()),
				Math.abs(far.getX() - corner.getX()), Math.abs(far.getY() - corner.getY()));
			try {
				this.canvas.addImage(copy, box);
			} catch (IOException e) {
				// If encoding fails, nothing is added to the page and false is returned.
				e.printStackTrace();
				return false;
			}
			return true;
		}
	}
}
