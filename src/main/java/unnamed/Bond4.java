package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import javax.vecmath.Point2f;
import javax.vecmath.Point3f;

/**
 * A graphic object of a 2D document (shape, arrow, text box, plate, ...)
 * spanned by two corner points, with its line, fill and hover colours, font,
 * stroke width and shadow.
 */
public abstract class Bond4 extends Connection {

	private final Point2f minCorner;
	private final Point2f maxCorner;
	private Color lineColor = Color.BLACK;
	private Color fillColor;
	private Color hoverColor;
	private Font font = AppSettings.ViewSettings.font.value;
	private float strokeWidth = 1f;
	private boolean dashed;
	private boolean shaded;
	private boolean shadowed;
	private float shadowOffset;
	private Color shadowColor;

	protected Bond4(Point2f minCorner, Point2f maxCorner) {
		this.minCorner = minCorner;
		this.maxCorner = maxCorner;
	}

	public abstract void draw(Graphics2D g);

	/** Takes the line and fill colours, font and line width the document draws with now. */
	public void initialize() {
		this.lineColor = AppSettings.ViewSettings.line.value;
		this.fillColor = AppSettings.ViewSettings.fill.value;
		this.font = AppSettings.ViewSettings.font.value;
		this.strokeWidth = AppSettings.ViewSettings.bondWidth.value;
	}

	/**
	 * Draws a closed outline with this graphic's shadow, fill (shaded from light to the fill colour when shaded) and
	 * line, dashed when asked.
	 */
	protected final void paintShape(Graphics2D g, Shape shape) {
		if (this.shadowed && this.shadowColor != null) {
			g.setColor(this.shadowColor);
			g.fill(AffineTransform.getTranslateInstance(this.shadowOffset, this.shadowOffset).createTransformedShape(shape));
		}
		if (this.fillColor != null) {
			Rectangle2D bounds = shape.getBounds2D();
			g.setPaint(this.shaded ? new GradientPaint((float) bounds.getMinX(), (float) bounds.getMinY(), Color.WHITE,
					(float) bounds.getMaxX(), (float) bounds.getMaxY(), this.fillColor) : this.fillColor);
			g.fill(shape);
		}
		if (this.lineColor != null) {
			g.setColor(this.lineColor);
			g.setStroke(this.dashed ? new BasicStroke(this.strokeWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f,
					new float[] { 3 * this.strokeWidth, 3 * this.strokeWidth }, 0f) : new BasicStroke(this.strokeWidth));
			g.draw(shape);
		}
	}

	/** The middle between the corners. */
	@Override
	public final Point3f getPosition() {
		return new Point3f((this.minCorner.x + this.maxCorner.x) / 2, (this.minCorner.y + this.maxCorner.y) / 2, 0);
	}

	/**
	 * Whether this copy of a graphic fits the copied atoms, bonds and molecules;
	 * graphics that refer to no atoms always do.
	 */
	public boolean accept(Bond4 original, ArrayList copiedAtoms, ArrayList copiedBonds, ArrayList molecules, ArrayList copies) {
		return true;
	}

	public final Point2f getMinCorner() {
		return this.minCorner;
	}

	public final void setMinCorner(Point2f corner) {
		this.minCorner.set(corner);
	}

	public final Point2f getMaxCorner() {
		return this.maxCorner;
	}

	public final void setMaxCorner(Point2f corner) {
		this.maxCorner.set(corner);
	}

	public final Rectangle2D getBoundingBox() {
		float x = Math.min(this.minCorner.x, this.maxCorner.x);
		float y = Math.min(this.minCorner.y, this.maxCorner.y);
		return new Rectangle2D.Float(x, y, Math.abs(this.maxCorner.x - this.minCorner.x), Math.abs(this.maxCorner.y - this.minCorner.y));
	}

	public final Color getLineColor() {
		return this.lineColor;
	}

	public final void setLineColor(Color lineColor) {
		this.lineColor = lineColor;
	}

	public final Color getFillColor() {
		return this.fillColor;
	}

	public final void setFillColor(Color fillColor) {
		this.fillColor = fillColor;
	}

	public final Color getHoverColor() {
		return this.hoverColor;
	}

	public final void setHoverColor(Color hoverColor) {
		this.hoverColor = hoverColor;
	}

	public final Font getFont() {
		return this.font;
	}

	public final void setFont(Font font) {
		this.font = font;
	}

	public final float getStrokeWidth() {
		return this.strokeWidth;
	}

	public final void setStrokeWidth(float strokeWidth) {
		this.strokeWidth = strokeWidth;
	}

	/** Copies the look (colours, font, line and effects) of another graphic. */
	protected final void copyLook(Bond4 source) {
		this.getProperties().putAll(source.getProperties());
		this.name = source.name;
		this.lineColor = source.lineColor;
		this.fillColor = source.fillColor;
		this.hoverColor = source.hoverColor;
		this.font = source.font;
		this.strokeWidth = source.strokeWidth;
		this.dashed = source.dashed;
		this.shaded = source.shaded;
		this.shadowed = source.shadowed;
		this.shadowOffset = source.shadowOffset;
		this.shadowColor = source.shadowColor;
	}

	public final void setDashed(boolean dashed) {
		this.dashed = dashed;
	}

	public final void setShaded(boolean shaded) {
		this.shaded = shaded;
	}

	public final void setShadowed(boolean shadowed) {
		this.shadowed = shadowed;
	}

	public final void setShadowOffset(float shadowOffset) {
		this.shadowOffset = shadowOffset;
	}

	public final void setShadowColor(Color shadowColor) {
		this.shadowColor = shadowColor;
	}
}
