package unnamed;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.PathIterator;
import java.util.ArrayList;

import javax.vecmath.Point2f;

/**
 * The glyphs of one run of a styled text, laid out with the run's font: its
 * size and its outline.
 */
public final class TextShape {

	/** Measures text the same on every device: antialiased, with fractional metrics. */
	static final FontRenderContext CONTEXT = new FontRenderContext(null, true, true);

	private final TextRun run;
	private Font font;
	private float width;

	public TextShape(String text) {
		this(new TextRun(text, Settings.getFont(12f)));
	}

	public TextShape(TextRun run) {
		this.run = run;
		update();
	}

	/** The run that gives the text, font and colour. */
	public final TextRun getFontInfo() {
		return this.run;
	}

	/** Lays the glyphs out again after the text or font of the run changed. */
	public final void update() {
		this.font = this.run.toFont();
		this.width = (float) this.font.getStringBounds(this.run.getText(), CONTEXT).getWidth();
	}

	public final Font getFont() {
		return this.font;
	}

	/**
	 * The outer contour of the glyphs drawn with the baseline starting at (x, y), as the corners of a polygon; null
	 * for a text without visible glyphs.
	 */
	public final ArrayList getOutline(Graphics2D g, float x, float y) {
		PathIterator iterator = this.font.createGlyphVector(g.getFontRenderContext(), this.run.getText()).getOutline(x, y).getPathIterator(null, 0.5);
		ArrayList points = new ArrayList();
		float[] coordinates = new float[6];
		while (!iterator.isDone()) {
			int segment = iterator.currentSegment(coordinates);
			if (segment == PathIterator.SEG_MOVETO && !points.isEmpty() || segment == PathIterator.SEG_CLOSE) {
				break;
			}
			points.add(new Point2f(coordinates[0], coordinates[1]));
			iterator.next();
		}
		return points.isEmpty() ? null : points;
	}
}
