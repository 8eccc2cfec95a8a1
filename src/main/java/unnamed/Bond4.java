package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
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
	private Font font;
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
