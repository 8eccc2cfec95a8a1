/*
 * Each drawing call is turned into the shape it would cover, mapped through the current transform
 * in include, and unioned into one rectangle that getBounds returns and reset clears. Copies made
 * by create start with the same rectangle reference, so once bounds exist, growth in a copy is
 * seen by the original.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderableImage;
import java.text.AttributedCharacterIterator;

import org.apache.batik.ext.awt.g2d.AbstractGraphics2D;
import org.apache.batik.ext.awt.g2d.GraphicContext;

/**
 * A Graphics2D that paints nothing and only collects the bounds, in device space, of what is drawn on it. Used to
 * measure text and glyph outlines before drawing them.
 */
public final class GlyphRenderer extends AbstractGraphics2D {

	/**
	 * Shared by all instances; used only to obtain font metrics in getFontMetrics, since this
	 * renderer has no surface of its own.
	 */
	private static final BufferedImage measureImage = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);

	private Rectangle2D bounds;

	public GlyphRenderer() {
		super(true);
		// The graphic context supplies the transform, stroke and font that include and the drawing
		// methods read.
		this.gc = new GraphicContext();
	}

	private GlyphRenderer(GlyphRenderer source) {
		super(source);
		// Copies the reference, not the rectangle; when the source has no bounds yet, the copy
		// collects its own.
		this.bounds = source.bounds;
	}

	/**
	 * @return the union of everything drawn since the last {@link #reset()}, or null when nothing was drawn
	 */
	public final Rectangle2D getBounds() {
		return this.bounds;
	}

	/**
	 * Forgets the bounds collected so far.
	 */
	public final void reset() {
		this.bounds = null;
	}

	private void include(Shape shape) {
		// Bounds are taken after the transform, so a 10 by 10 rectangle under a scale of 2 adds 20
		// by 20.
		Rectangle2D shapeBounds = this.gc.getTransform().createTransformedShape(shape).getBounds2D();
		if (this.bounds == null) {
			this.bounds = shapeBounds;
		} else {
			// Grows the rectangle in place, so a rectangle already returned by getBounds changes
			// too.
			this.bounds.add(shapeBounds);
		}
	}

	@Override
	public final void draw(Shape s) {
		// The stroked outline counts line width; a 4 wide stroke along a horizontal line adds 2
		// above and below it.
		include(getStroke().createStrokedShape(s));
	}

	@Override
	public final void fill(Shape s) {
		include(s);
	}

	@Override
	public final void drawString(String s, float x, float y) {
		// Empty strings add nothing.
		if (s.length() > 0) {
			include(getFont().createGlyphVector(getFontRenderContext(), s).getOutline(x, y));
		}
	}

	@Override
	public final void drawString(AttributedCharacterIterator iterator, float x, float y) {
		StringBuilder text = new StringBuilder();
		// Attributes are dropped and the plain characters are measured with the current font.
		for (char c = iterator.first(); c != AttributedCharacterIterator.DONE; c = iterator.next()) {
			text.append(c);
		}
		drawString(text.toString(), x, y);
	}

	@Override
	public final boolean drawImage(Image img, int x, int y, ImageObserver observer) {
		return drawImage(img, x, y, img.getWidth(observer), img.getHeight(observer), observer);
	}

	@Override
	public final boolean drawImage(Image img, int x, int y, int width, int height, ImageObserver observer) {
		// Image.getWidth and getHeight return -1 while the size is unknown, so such images add
		// nothing; true is returned either way.
		if (width > 0 && height > 0) {
			include(new Rectangle2D.Float(x, y, width, height));
		}
		return true;
	}

	@Override
	public final void drawRenderedImage(RenderedImage img, AffineTransform xform) {
		include(xform.createTransformedShape(new Rectangle2D.Float(img.getMinX(), img.getMinY(), img.getWidth(), img.getHeight())));
	}

	@Override
	public final void drawRenderableImage(RenderableImage img, AffineTransform xform) {
		include(xform.createTransformedShape(new Rectangle2D.Float(img.getMinX(), img.getMinY(), img.getWidth(), img.getHeight())));
	}

	@Override
	public final GraphicsConfiguration getDeviceConfiguration() {
		// Null in a headless environment.
		return GraphicsEnvironment.isHeadless() ? null : GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
	}

	@Override
	public final FontMetrics getFontMetrics(Font f) {
		Graphics g = measureImage.getGraphics();
		FontMetrics metrics = g.getFontMetrics(f);
		g.dispose();
		return metrics;
	}

	@Override
	public final void setXORMode(Color c) {
	}

	@Override
	public final void copyArea(int x, int y, int width, int height, int dx, int dy) {
	}

	@Override
	public final Graphics create() {
		return new GlyphRenderer(this);
	}

	@Override
	public final void dispose() {
	}
}
