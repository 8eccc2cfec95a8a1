package unnamed;

import java.awt.Graphics2D;

import javax.vecmath.Point2f;

/**
 * A data field of a 2D document: a box showing a text value, such as a property of a structure.
 */
public class DataItem extends Bond4 {
	private String data = "";

	public DataItem(Point2f minCorner, Point2f maxCorner) {
		super(minCorner, maxCorner);
		this.name = "Data";
	}

	@Override
	public final ObjectType getType() {
		return ObjectType.LABEL;
	}

	public final String getData() {
		return this.data;
	}

	public final void setData(String data) {
		this.data = data;
	}

	/** Draws the box and, inside it, the first line of the value. */
	@Override
	public final void draw(Graphics2D g) {
		paintShape(g, getBoundingBox());
		g.setFont(getFont());
		g.setColor(getLineColor());
		g.drawString(this.data.split("\n", 2)[0], (float) getBoundingBox().getX() + 2, (float) getBoundingBox().getY() + g.getFontMetrics().getAscent() + 2);
	}

	@Override
	public Annotated copyNode() {
		DataItem copy = new DataItem(new Point2f(getMinCorner()), new Point2f(getMaxCorner()));
		copy.copyLook(this);
		copy.data = this.data;
		return copy;
	}
}
