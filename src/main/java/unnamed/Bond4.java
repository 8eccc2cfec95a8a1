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
import java.util.Arrays;

import javax.vecmath.Point2f;
import javax.vecmath.Point3f;

/**
 * A graphic object of a 2D document (shape, arrow, text box, plate, ...)
 * spanned by two corner points, with its line, fill and hover colours, font,
 * stroke width and shadow.
 */
public abstract class Bond4 extends Connection implements BondSegment {

	private final Point2f minCorner;
	private final Point2f maxCorner;
	private final ColorSetting lineColor = AppSettings.ViewSettings.line.copy();
	private final ColorSetting fillColor = AppSettings.ViewSettings.fill.copy();
	private Color hoverColor;
	private final FontOption font = AppSettings.ViewSettings.font.copy();
	private final FloatSetting strokeWidth = AppSettings.ViewSettings.bondWidth.copy();
	private float dashLength;
	private float dashGap;
	private float dashOffset;
	private boolean dashed;
	private boolean shaded;
	private boolean shadowed;
	private float shadowOffsetX;
	private float shadowOffsetY;
	private Color shadowColor;

	protected Bond4(Point2f minCorner, Point2f maxCorner) {
		this.minCorner = minCorner;
		this.maxCorner = maxCorner;
	}

	@Override
	public abstract void draw(Graphics2D g);

	@Override
	public final ArrayList getSegmentOptions() {
		return new ArrayList(Arrays.asList(this.lineColor, this.fillColor, this.font, this.strokeWidth));
	}

	/** Takes the line and fill colours, font and line width the document draws with now. */
	public void initialize() {
		AppSettings.ViewSettings.mergeFrom(this, null);
	}

	/**
	 * Draws a closed outline with this graphic's shadow, fill (shaded from light to the fill colour when shaded) and
	 * line, dashed when asked.
	 */
	protected final void paintShape(Graphics2D g, Shape shape) {
		if (this.shadowed && this.shadowColor != null) {
			g.setColor(this.shadowColor);
			g.fill(AffineTransform.getTranslateInstance(this.shadowOffsetX, this.shadowOffsetY).createTransformedShape(shape));
		}
		if (this.fillColor.value != null) {
			Rectangle2D bounds = shape.getBounds2D();
			g.setPaint(this.shaded ? new GradientPaint((float) bounds.getMinX(), (float) bounds.getMinY(), Color.WHITE,
					(float) bounds.getMaxX(), (float) bounds.getMaxY(), this.fillColor.value) : this.fillColor.value);
			g.fill(shape);
		}
		if (this.lineColor.value != null) {
			g.setColor(this.lineColor.value);
			g.setStroke(this.dashed ? new BasicStroke(this.strokeWidth.value, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f,
					new float[] { this.dashLength > 0 ? this.dashLength : 3 * this.strokeWidth.value, this.dashGap > 0 ? this.dashGap : 3 * this.strokeWidth.value },
					this.dashOffset) : new BasicStroke(this.strokeWidth.value));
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
		return this.lineColor.value;
	}

	public final void setLineColor(Color lineColor) {
		this.lineColor.value = lineColor;
	}

	public final Color getFillColor() {
		return this.fillColor.value;
	}

	public final void setFillColor(Color fillColor) {
		this.fillColor.value = fillColor;
	}

	public final Color getHoverColor() {
		return this.hoverColor;
	}

	public final void setHoverColor(Color hoverColor) {
		this.hoverColor = hoverColor;
	}

	public final Font getFont() {
		return this.font.value;
	}

	public final void setFont(Font font) {
		this.font.value = font;
	}

	public final float getStrokeWidth() {
		return this.strokeWidth.value;
	}

	public final void setStrokeWidth(float strokeWidth) {
		this.strokeWidth.value = strokeWidth;
	}

	/** Copies the look (colours, font, line and effects) of another graphic. */
	protected final void copyLook(Bond4 source) {
		this.getProperties().putAll(source.getProperties());
		this.name = source.name;
		ArrayList options = getSegmentOptions();
		for (int i = 0; i < options.size(); i++) {
			((Option) options.get(i)).copyFrom((Option) source.getSegmentOptions().get(i));
		}
		this.hoverColor = source.hoverColor;
		this.dashed = source.dashed;
		this.dashLength = source.dashLength;
		this.dashGap = source.dashGap;
		this.dashOffset = source.dashOffset;
		this.shaded = source.shaded;
		this.shadowed = source.shadowed;
		this.shadowOffsetX = source.shadowOffsetX;
		this.shadowOffsetY = source.shadowOffsetY;
		this.shadowColor = source.shadowColor;
	}

	public final void setDashed(boolean dashed) {
		this.dashed = dashed;
	}

	/** Length of the dashes of a dashed outline, 0 for three line widths. */
	public final void setDashLength(float dashLength) {
		this.dashLength = dashLength;
	}

	/** Gap between the dashes of a dashed outline, 0 for three line widths. */
	public final void setDashGap(float dashGap) {
		this.dashGap = dashGap;
	}

	/** How far into the dash pattern the outline starts. */
	public final void setDashOffset(float dashOffset) {
		this.dashOffset = dashOffset;
	}

	public final void setShaded(boolean shaded) {
		this.shaded = shaded;
	}

	public final void setShadowed(boolean shadowed) {
		this.shadowed = shadowed;
	}

	/** Shifts the shadow by the same distance right and down. */
	public final void setShadowOffset(float shadowOffset) {
		this.shadowOffsetX = shadowOffset;
		this.shadowOffsetY = shadowOffset;
	}

	public final void setShadowOffsetX(float shadowOffsetX) {
		this.shadowOffsetX = shadowOffsetX;
	}

	public final void setShadowOffsetY(float shadowOffsetY) {
		this.shadowOffsetY = shadowOffsetY;
	}

	public final void setShadowColor(Color shadowColor) {
		this.shadowColor = shadowColor;
	}
}
