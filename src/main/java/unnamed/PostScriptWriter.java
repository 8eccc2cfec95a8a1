package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;

/**
 * An Encapsulated PostScript document: the header with the bounding box and the metadata (as "%%name: text"
 * comments), the prolog, and the page that {@link PostScriptGraphics} draws on. Device space is in points with the
 * origin at the top left of the page; PostScript's y axis is flipped when points are written.
 */
public final class PostScriptWriter extends ChemGraphics {
	private static final String[] PROLOG = {
		"/imgdict { /datastream exch def /hasdata exch def /decodeScale exch def /bits exch def /bands exch def",
		"  /imgheight exch def /imgwidth exch def",
		"  << /ImageType 1 /Width imgwidth /Height imgheight /BitsPerComponent bits",
		"     /Decode [bands {0 decodeScale} repeat] /ImageMatrix [imgwidth 0 0 imgheight 0 0]",
		"     hasdata { /DataSource datastream } if >> } bind def"
	};

	private final BufferedWriter writer;
	/** Write text as glyph outlines instead of text in a PostScript font. */
	boolean drawTextAsShapes;

	public PostScriptWriter(BufferedWriter writer, Rectangle2D bounds) {
		super(bounds, 1);
		this.writer = writer;
	}

	public final void setTextAsShapes(boolean textAsShapes) {
		this.drawTextAsShapes = textAsShapes;
	}

	@Override
	public final void start() throws IOException {
		double width = this.bounds.getWidth(), height = this.bounds.getHeight();
		write("%!PS-Adobe-3.0 EPSF-3.0\n");
		write("%%BoundingBox: 0 0 " + (int) Math.ceil(width) + " " + (int) Math.ceil(height) + "\n");
		write("%%HiResBoundingBox: 0 0 " + number(width) + " " + number(height) + "\n");
		write("%%Creator: " + AppInfo.current.getName() + "\n");
		write("%%LanguageLevel: 3\n");
		write("%%Pages: 1\n");
		for (Map.Entry<String, String> entry : getMetadata().entrySet()) {
			write("%%" + entry.getKey() + ": " + entry.getValue().replace("\r", "").replace("\n", "\\n") + "\n");
		}
		write("%%EndComments\n%%BeginProlog\n");
		for (String line : PROLOG) {
			write(line + "\n");
		}
		write("%%EndProlog\n%%Page: 1 1\n");
		write("0 0 " + number(width) + " " + number(height) + " rectclip\n");
		writeColor(this.color);
		writeOperator(PSOperator.SETRGBCOLOR);
		if (!this.drawTextAsShapes) {
			writeFont();
			writeOperator(PSOperator.SELECTFONT);
		}
	}

	@Override
	public final void finish() throws IOException {
		write("showpage\n%%EOF\n");
		this.writer.flush();
	}

	@Override
	public final Graphics2D getGraphics() {
		return new PostScriptGraphics(this);
	}

	@Override
	protected final void emit(byte[] data) {
		write(new String(data, StandardCharsets.ISO_8859_1));
	}

	public final void write(String text) {
		try {
			this.writer.write(text);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** @return the device point of a user point */
	public final Point2D createPoint(double x, double y) {
		return toDevice(x, y);
	}

	/** Writes a device point as PostScript coordinates. */
	public final void writePoint(Point2D point) {
		write(number(point.getX()) + " " + number(this.bounds.getHeight() - point.getY()) + " ");
	}

	public final void writeOperator(PSOperator operator) {
		write(operator.getToken() + "\n");
	}

	public final void writeColor(Color color) {
		float[] rgb = color.getRGBColorComponents(null);
		write(number(rgb[0]) + " " + number(rgb[1]) + " " + number(rgb[2]) + " ");
	}

	/** Writes the name and device size of the current font, the operands of selectfont. */
	public final void writeFont() {
		Font font = this.font;
		double scale = Math.sqrt(Math.abs(this.transform.getDeterminant()));
		write("/" + postScriptName(font) + " " + number(font.getSize2D() * scale) + " ");
	}

	/** Writes a PostScript string; characters outside Latin-1 become '?'. */
	public final void writeString(String text) {
		StringBuilder sb = new StringBuilder("(");
		for (char c : text.toCharArray()) {
			if (c == '(' || c == ')' || c == '\\') sb.append('\\').append(c);
			else if (c < 32 || c > 255) sb.append('?');
			else sb.append(c);
		}
		write(sb.append(") ").toString());
	}

	/** @return the standard PostScript font closest to a Java font */
	private static String postScriptName(Font font) {
		String family = font.getFamily().toLowerCase(Locale.ROOT);
		boolean bold = font.isBold(), italic = font.isItalic();
		if (family.contains("serif") && !family.contains("sans") || family.contains("times")) {
			return "Times-" + (bold ? italic ? "BoldItalic" : "Bold" : italic ? "Italic" : "Roman");
		}
		String base = family.contains("mono") || family.contains("courier") ? "Courier" : "Helvetica";
		return bold || italic ? base + "-" + (bold ? "Bold" : "") + (italic ? "Oblique" : "") : base;
	}

	private static String number(double value) {
		String text = String.format(Locale.ROOT, "%.3f", value);
		text = text.replaceAll("0+$", "");
		return text.endsWith(".") ? text.substring(0, text.length() - 1) : text;
	}
}
