package unnamed;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;

import javax.vecmath.Point2f;

/**
 * The axis of a chart drawn in a 2D document: a line from its first corner to its second with major tick marks
 * at tenths and minor ones between them, and its unit written at the end.
 */
public final class ChartAxis extends Bond4 {
	private boolean majorTicks = true;
	private boolean minorTicks;
	private String unit;

	public ChartAxis(Point2f minCorner, Point2f maxCorner) {
		super(minCorner, maxCorner);
		this.name = "Axis";
	}

	@Override
	public final ObjectType getType() {
		return ObjectType.LINE;
	}

	public final void setMajorTicks(boolean majorTicks) {
		this.majorTicks = majorTicks;
	}

	public final void setMinorTicks(boolean minorTicks) {
		this.minorTicks = minorTicks;
	}

	public final void setUnit(String unit) {
		this.unit = unit;
	}

	@Override
	public final void draw(Graphics2D g) {
		Point2f a = getMinCorner(), b = getMaxCorner();
		float length = a.distance(b);
		if (length == 0) {
			return;
		}
		g.setColor(getLineColor());
		g.setStroke(new BasicStroke(getStrokeWidth()));
		g.draw(new Line2D.Float(a.x, a.y, b.x, b.y));
		// unit normal of the axis, the side the ticks point to
		float nx = (b.y - a.y) / length, ny = -(b.x - a.x) / length;
		for (int i = 0; i <= 50; i++) {
			boolean major = i % 5 == 0;
			if (major ? this.majorTicks : this.minorTicks) {
				float t = i / 50f, size = major ? 6 : 3;
				float x = a.x + (b.x - a.x) * t, y = a.y + (b.y - a.y) * t;
				g.draw(new Line2D.Float(x, y, x + nx * size, y + ny * size));
			}
		}
		if (this.unit != null) {
			g.setFont(getFont());
			g.drawString(this.unit, b.x - nx * getFont().getSize() - g.getFontMetrics().stringWidth(this.unit) / 2f, b.y - ny * getFont().getSize() * 1.5f);
		}
	}

	@Override
	public final Annotated copyNode() {
		ChartAxis copy = new ChartAxis(new Point2f(getMinCorner()), new Point2f(getMaxCorner()));
		copy.copyLook(this);
		copy.majorTicks = this.majorTicks;
		copy.minorTicks = this.minorTicks;
		copy.unit = this.unit;
		return copy;
	}
}
