package unnamed;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

import javax.vecmath.Point2f;

/**
 * The brackets around the repeating unit of a polymer, with the number of
 * repeats (such as "n") written at the lower right.
 */
public final class RepeatUnit extends Bond4 {

	private String value = "n";
	/** 0 square, 1 round, 2 curly brackets. */
	private int shape;

	public RepeatUnit(Point2f minCorner, Point2f maxCorner) {
		super(minCorner, maxCorner);
		this.name = "Repeat Unit";
	}

	@Override
	public final ObjectType getType() {
		return ObjectType.BRACKET;
	}

	/** The number of repeats as written, e.g. "n" or "3". */
	public final String getValue() {
		return this.value;
	}

	public final void setValue(String value) {
		this.value = value;
	}

	public final void setShape(int shape) {
		this.shape = shape;
	}

	@Override
	public final void draw(Graphics2D g) {
		Point2f min = getMinCorner();
		Point2f max = getMaxCorner();
		float hook = Math.min(6, Math.abs(max.x - min.x) / 4);
		float middle = (min.y + max.y) / 2;
		GeneralPath brackets = new GeneralPath();
		for (int side = 0; side < 2; side++) {
			// the left bracket opens to the right, the right one to the left
			float edge = side == 0 ? min.x : max.x;
			float inner = side == 0 ? min.x + hook : max.x - hook;
			brackets.moveTo(inner, min.y);
			if (this.shape == 1) {
				brackets.quadTo(edge - (inner - edge), middle, inner, max.y);
			} else if (this.shape == 2) {
				brackets.quadTo(edge, min.y, edge, (min.y + middle) / 2);
				brackets.quadTo(edge, middle, edge - (inner - edge) / 2, middle);
				brackets.quadTo(edge, middle, edge, (middle + max.y) / 2);
				brackets.quadTo(edge, max.y, inner, max.y);
			} else {
				brackets.lineTo(edge, min.y);
				brackets.lineTo(edge, max.y);
				brackets.lineTo(inner, max.y);
			}
		}
		g.setColor(getLineColor());
		g.setStroke(new BasicStroke(getStrokeWidth()));
		g.draw(brackets);
		if (this.value != null) {
			g.setFont(getFont());
			g.drawString(this.value, max.x + 2, max.y + getFont().getSize() / 2f);
		}
	}

	@Override
	public final Annotated copyNode() {
		RepeatUnit copy = new RepeatUnit(new Point2f(getMinCorner()), new Point2f(getMaxCorner()));
		copy.copyLook(this);
		copy.value = this.value;
		copy.shape = this.shape;
		return copy;
	}
}
