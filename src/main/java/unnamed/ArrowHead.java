package unnamed;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

import javax.vecmath.Point2f;
import javax.vecmath.Point3f;

/**
 * The head at one end of a 2D arrow: its length along the arrow, its width across it, whether it is a filled
 * triangle or two open barbs, and whether it has both barbs or only a half. A length or width of 0 follows the
 * line width of the arrow.
 */
public final class ArrowHead extends Annotated {
	private float headLength;
	private float headWidth;
	private boolean filled = true;
	private ArrowHeadStyle style = ArrowHeadStyle.FULL;
	/** The tip, where the head was drawn last. */
	private final Point3f tip = new Point3f();

	public ArrowHead() {
		this.name = "Arrow Head";
	}

	/** Gives the head the length and the width of the usual proportion to it. */
	public final void setSize(float size) {
		this.headLength = size;
		this.headWidth = size * 0.8f;
	}

	public final void setHeadLength(float headLength) {
		this.headLength = headLength;
	}

	public final void setHeadWidth(float headWidth) {
		this.headWidth = headWidth;
	}

	public final void setFilled(boolean filled) {
		this.filled = filled;
	}

	public final void setStyle(ArrowHeadStyle style) {
		this.style = style;
	}

	/**
	 * Draws the head with its tip at {@code tip}, pointing away from {@code tail}, in the colour and stroke set on
	 * the graphics.
	 *
	 * @param size the length the head has when its own is 0
	 */
	public final void draw(Graphics2D g, Point2f tail, Point2f tip, float size) {
		this.tip.set(tip.x, tip.y, 0);
		float length = this.headLength > 0 ? this.headLength : size;
		float width = this.headWidth > 0 ? this.headWidth : length * 0.8f;
		GeneralPath head = GraphicsSetup.createArrow(tail, tip, 0, length, (float) (2 * Math.atan2(width / 2, length)), this.style.ordinal(), this.filled);
		if (this.filled) {
			g.fill(head);
		} else {
			g.draw(head);
		}
	}

	@Override
	public final Point3f getPosition() {
		return this.tip;
	}

	@Override
	public final Annotated copyNode() {
		ArrowHead copy = new ArrowHead();
		copy.getProperties().putAll(this.properties);
		copy.headLength = this.headLength;
		copy.headWidth = this.headWidth;
		copy.filled = this.filled;
		copy.style = this.style;
		copy.tip.set(this.tip);
		return copy;
	}
}
