/*
 * Implements Graphics2D over one ChemGraphics object. Every setter and getter reads or writes
 * fields of that object, so changes made through any graphics handed out by create() act on the
 * same state. Drawing calls are reduced to fill, which is left to subclasses, or to drawImage2, so
 * a subclass only has to emit filled shapes and placed images. The saved deque is a stack:
 * create() pushes a snapshot and returns this same object, and dispose() pops and restores it. The
 * state therefore comes back correctly only when create/dispose calls are properly nested.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderableImage;
import java.text.AttributedCharacterIterator;
import java.util.ArrayDeque;
import java.util.Map;

/**
 * The Graphics2D of a vector document ({@link ChemGraphics}): keeps the graphics state in the document and reduces
 * every drawing call to filling shapes ({@link #fill}) and placing images ({@link #drawImage2}); outlines are filled
 * as stroked shapes and text as glyph outlines. {@link #create()} saves the state and {@link #dispose()} of that
 * graphics restores it.
 */
public abstract class AbstractGraphics2D extends Graphics2D {
	/** Measures text for the documents, which have no screen. */
	private static final Graphics2D MEASURE = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();

	/**
	 * The shared state that all drawing and state calls go through.
	 */
	protected final ChemGraphics chem;
	/**
	 * Snapshots pushed by create(), latest first.
	 */
	private final ArrayDeque<GraphicsState> saved = new ArrayDeque<>();

	protected AbstractGraphics2D(ChemGraphics chem) {
		this.chem = chem;
	}

	/**
	 * Draws an image of {@code width} by {@code height} pixels over the user rectangle at (x, y) of
	 * {@code targetWidth} by {@code targetHeight}.
	 * @return whether the image was drawn
	 */
	public abstract boolean drawImage2(Image image, int width, int height, int x, int y, int targetWidth, int targetHeight);

	/**
	 * No new object is made. The caller gets this instance back, and the matching dispose() calls
	 * restore on the GraphicsState built here from the current chem state.
	 */
	@Override
	public final Graphics create() {
		this.saved.push(new GraphicsState(this.chem));
		return this;
	}

	/**
	 * An unmatched dispose, for example on the top-level graphics, does nothing rather than
	 * throwing on an empty stack.
	 */
	@Override
	public void dispose() {
		if (!this.saved.isEmpty()) {
			this.saved.pop().restore();
		}
	}

	/**
	 * The outline becomes an area using the current stroke, so width, joins and dashes all shape
	 * what is filled.
	 */
	@Override
	public final void draw(Shape s) {
		fill(this.chem.stroke.createStrokedShape(s));
	}

	@Override
	public final void drawString(String str, int x, int y) {
		drawString(str, (float) x, (float) y);
	}

	/**
	 * An empty string is skipped. Otherwise the current font's glyph outlines are placed with
	 * their baseline at (x, y) and filled like any shape.
	 */
	@Override
	public void drawString(String str, float x, float y) {
		if (!str.isEmpty()) {
			fill(this.chem.font.createGlyphVector(getFontRenderContext(), str).getOutline(x, y));
		}
	}

	@Override
	public final void drawString(AttributedCharacterIterator iterator, int x, int y) {
		drawString(iterator, (float) x, (float) y);
	}

	/**
	 * The attributed text is laid out as a TextLayout, and its outline is moved to (x, y) before
	 * filling.
	 */
	@Override
	public final void drawString(AttributedCharacterIterator iterator, float x, float y) {
		fill(new TextLayout(iterator, getFontRenderContext()).getOutline(AffineTransform.getTranslateInstance(x, y)));
	}

	@Override
	public final void drawGlyphVector(GlyphVector glyphs, float x, float y) {
		fill(glyphs.getOutline(x, y));
	}

	/**
	 * The stroke is applied first when onStroke is set, then the current transform, so rect is
	 * tested in device coordinates.
	 */
	@Override
	public final boolean hit(Rectangle rect, Shape s, boolean onStroke) {
		Shape shape = onStroke ? this.chem.stroke.createStrokedShape(s) : s;
		return this.chem.transform.createTransformedShape(shape).intersects(rect);
	}

	/**
	 * The 1×1 off-screen image supplies a device configuration, since documents have no screen.
	 */
	@Override
	public final GraphicsConfiguration getDeviceConfiguration() {
		return MEASURE.getDeviceConfiguration();
	}

	@Override
	public final void setComposite(Composite comp) {
		this.chem.composite = comp;
	}

	@Override
	public final Composite getComposite() {
		return this.chem.composite;
	}

	/**
	 * Colours go through setColor so that colour and paint stay in step. A null paint leaves the
	 * state unchanged.
	 */
	@Override
	public final void setPaint(Paint paint) {
		if (paint instanceof Color) {
			setColor((Color) paint);
		} else if (paint != null) {
			this.chem.paint = paint;
		}
	}

	@Override
	public final Paint getPaint() {
		return this.chem.paint;
	}

	@Override
	public final void setStroke(Stroke s) {
		this.chem.stroke = s;
	}

	@Override
	public final Stroke getStroke() {
		return this.chem.stroke;
	}

	@Override
	public final void setRenderingHint(RenderingHints.Key hintKey, Object hintValue) {
		this.chem.renderingHints.put(hintKey, hintValue);
	}

	@Override
	public final Object getRenderingHint(RenderingHints.Key hintKey) {
		return this.chem.renderingHints.get(hintKey);
	}

	/**
	 * Replaces all hints, whereas addRenderingHints below merges into the existing ones.
	 */
	@Override
	public final void setRenderingHints(Map<?, ?> hints) {
		this.chem.renderingHints.clear();
		this.chem.renderingHints.putAll(hints);
	}

	@Override
	public final void addRenderingHints(Map<?, ?> hints) {
		this.chem.renderingHints.putAll(hints);
	}

	/**
	 * Returns a clone, so a caller changing the result does not change the document's hints.
	 */
	@Override
	public final RenderingHints getRenderingHints() {
		return (RenderingHints) this.chem.renderingHints.clone();
	}

	/**
	 * The transform methods below change chem.transform in place, concatenating after the current
	 * transform as AffineTransform does.
	 */
	@Override
	public final void translate(int x, int y) {
		this.chem.transform.translate(x, y);
	}

	@Override
	public final void translate(double tx, double ty) {
		this.chem.transform.translate(tx, ty);
	}

	@Override
	public final void rotate(double theta) {
		this.chem.transform.rotate(theta);
	}

	@Override
	public final void rotate(double theta, double x, double y) {
		this.chem.transform.rotate(theta, x, y);
	}

	@Override
	public final void scale(double sx, double sy) {
		this.chem.transform.scale(sx, sy);
	}

	@Override
	public final void shear(double shx, double shy) {
		this.chem.transform.shear(shx, shy);
	}

	@Override
	public final void transform(AffineTransform tx) {
		this.chem.transform.concatenate(tx);
	}

	@Override
	public final void setTransform(AffineTransform tx) {
		// Copies the argument, so later changes the caller makes to tx do not leak into the state.
		this.chem.transform = new AffineTransform(tx);
	}

	@Override
	public final AffineTransform getTransform() {
		// Returns a copy for the same reason, which lets callers save and later restore it.
		return new AffineTransform(this.chem.transform);
	}

	@Override
	public final void setBackground(Color color) {
		this.chem.background = color;
	}

	@Override
	public final Color getBackground() {
		return this.chem.background;
	}

	/**
	 * A new context with no transform, antialiasing and fractional metrics is returned on every
	 * call. Text outlines are made in user space, and the current transform is not applied here.
	 */
	@Override
	public final FontRenderContext getFontRenderContext() {
		return new FontRenderContext(null, true, true);
	}

	@Override
	public final Color getColor() {
		return this.chem.color;
	}

	/**
	 * A null colour is ignored. A colour also becomes the paint, so getPaint afterwards returns
	 * it.
	 */
	@Override
	public void setColor(Color c) {
		if (c != null) {
			this.chem.color = c;
			this.chem.paint = c;
		}
	}

	@Override
	public final void setPaintMode() {
		this.chem.composite = AlphaComposite.SrcOver;
	}

	/** Vector documents cannot combine colours by XOR; drawing goes on painting over. */
	@Override
	public final void setXORMode(Color c1) {
		setPaintMode();
	}

	@Override
	public final Font getFont() {
		return this.chem.font;
	}

	/**
	 * A null font is ignored, which keeps the previous font.
	 */
	@Override
	public void setFont(Font font) {
		if (font != null) {
			this.chem.font = font;
		}
	}

	/**
	 * Metrics come from the off-screen graphics, matching getDeviceConfiguration.
	 */
	@Override
	public final FontMetrics getFontMetrics(Font f) {
		return MEASURE.getFontMetrics(f);
	}

	/**
	 * Returns null when no clip is set.
	 */
	@Override
	public final Rectangle getClipBounds() {
		return this.chem.clip == null ? null : this.chem.clip.getBounds();
	}

	/**
	 * The rectangle is passed to setClip(Shape), which is left to subclasses.
	 */
	@Override
	public final void setClip(int x, int y, int width, int height) {
		setClip(new Rectangle(x, y, width, height));
	}

	@Override
	public final Shape getClip() {
		return this.chem.clip;
	}

	/** The pixels of a vector page cannot be read back, so there is nothing to copy. */
	@Override
	public final void copyArea(int x, int y, int width, int height, int dx, int dy) {
	}

	@Override
	public final void drawLine(int x1, int y1, int x2, int y2) {
		draw(new Line2D.Float(x1, y1, x2, y2));
	}

	@Override
	public final void fillRect(int x, int y, int width, int height) {
		fill(new Rectangle(x, y, width, height));
	}

	@Override
	public final void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		draw(new RoundRectangle2D.Float(x, y, width, height, arcWidth, arcHeight));
	}

	@Override
	public final void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		fill(new RoundRectangle2D.Float(x, y, width, height, arcWidth, arcHeight));
	}

	@Override
	public final void drawOval(int x, int y, int width, int height) {
		draw(new Ellipse2D.Float(x, y, width, height));
	}

	@Override
	public final void fillOval(int x, int y, int width, int height) {
		fill(new Ellipse2D.Float(x, y, width, height));
	}

	@Override
	public final void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		// Open arcs are drawn, while fillArc uses PIE so that the filled area is the wedge to the
		// centre.
		draw(new Arc2D.Float(x, y, width, height, startAngle, arcAngle, Arc2D.OPEN));
	}

	@Override
	public final void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		fill(new Arc2D.Float(x, y, width, height, startAngle, arcAngle, Arc2D.PIE));
	}

	@Override
	public final void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) {
		// Fewer than two points give nothing to draw. The path is not closed, unlike drawPolygon.
		if (nPoints < 2) return;
		Path2D.Float path = new Path2D.Float();
		path.moveTo(xPoints[0], yPoints[0]);
		for (int i = 1; i < nPoints; i++) {
			path.lineTo(xPoints[i], yPoints[i]);
		}
		draw(path);
	}

	@Override
	public final void drawPolygon(int[] xPoints, int[] yPoints, int nPoints) {
		draw(new Polygon(xPoints, yPoints, nPoints));
	}

	@Override
	public final void fillPolygon(int[] xPoints, int[] yPoints, int nPoints) {
		fill(new Polygon(xPoints, yPoints, nPoints));
	}

	@Override
	public final boolean drawImage(Image img, int x, int y, ImageObserver observer) {
		// Uses the image's own size, as reported through the observer, as the target size.
		return drawImage(img, x, y, img.getWidth(observer), img.getHeight(observer), observer);
	}

	@Override
	public final boolean drawImage(Image img, int x, int y, int width, int height, ImageObserver observer) {
		// The pixel size of the image and the target size are handed to drawImage2 together.
		return drawImage2(img, img.getWidth(observer), img.getHeight(observer), x, y, width, height);
	}

	@Override
	public final boolean drawImage(Image img, int x, int y, Color bgcolor, ImageObserver observer) {
		return drawImage(img, x, y, img.getWidth(observer), img.getHeight(observer), bgcolor, observer);
	}

	@Override
	public final boolean drawImage(Image img, int x, int y, int width, int height, Color bgcolor, ImageObserver observer) {
		// The background rectangle is filled first in bgcolor, then the previous colour is set
		// back before the image is drawn over it.
		if (bgcolor != null) {
			Color color = getColor();
			setColor(bgcolor);
			fillRect(x, y, width, height);
			setColor(color);
		}
		return drawImage(img, x, y, width, height, observer);
	}

	@Override
	public final boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2,
		ImageObserver observer) {
		return drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, null, observer);
	}

	@Override
	public final boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2,
		Color bgcolor, ImageObserver observer) {
		// The source rectangle is copied into a new ARGB image of its size. For example, sx1=10
		// and sx2=30 give a width of 20, and dx1=50 and dx2=10 place it at x=10 with width 40. An
		// empty source draws nothing and reports success.
		int width = Math.abs(sx2 - sx1), height = Math.abs(sy2 - sy1);
		if (width == 0 || height == 0) return true;
		BufferedImage part = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = part.createGraphics();
		g.drawImage(img, 0, 0, width, height, sx1, sy1, sx2, sy2, observer);
		g.dispose();
		return drawImage(part, Math.min(dx1, dx2), Math.min(dy1, dy2), Math.abs(dx2 - dx1), Math.abs(dy2 - dy1), bgcolor,
			observer);
	}

	@Override
	public final boolean drawImage(Image img, AffineTransform xform, ImageObserver observer) {
		// The current transform is saved, xform is applied for the image at the origin, and the
		// saved transform is then set back.
		AffineTransform transform = getTransform();
		transform(xform);
		boolean drawn = drawImage(img, 0, 0, observer);
		setTransform(transform);
		return drawn;
	}

	@Override
	public final void drawImage(BufferedImage img, BufferedImageOp op, int x, int y) {
		// With an op, the image is filtered first; with a null destination, filter makes a new
		// image.
		drawImage(op == null ? img : op.filter(img, null), x, y, null);
	}

	@Override
	public final void drawRenderedImage(RenderedImage img, AffineTransform xform) {
		// The rendered image is painted into an ARGB BufferedImage of its own size and then placed
		// through xform.
		BufferedImage image = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_ARGB);
		image.createGraphics().drawRenderedImage(img, new AffineTransform());
		drawImage(image, xform, null);
	}

	@Override
	public final void drawRenderableImage(RenderableImage img, AffineTransform xform) {
		// Uses the renderable image's default rendering.
		drawRenderedImage(img.createDefaultRendering(), xform);
	}
}
