/*
 * Rebuilds a GeneralPath from the item's points on every draw. With smoothing on and more than two
 * points, the Bezier points from SplineCurve become cubic segments; otherwise straight segments
 * join the points. A closed path is handed to paintShape, and an open one is stroked in the line
 * color with round caps and joins. Selection draws a wider translucent stroke over the path, and
 * the labels are drawn last.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;

import javax.vecmath.Point2f;

/**
 * A freehand curve: a pen stroke through its control points, drawn as a
 * smooth spline when smoothed, and closed into a filled outline when closed.
 */
public final class ScribbleItem extends LabeledItem {

	private boolean closed;
	private boolean smoothed = true;
	private boolean selected;

	public ScribbleItem(Point2f start, Point2f end) {
		super(start, end);
		this.name = "Curve";
	}

	@Override
	public final ObjectType getType() {
		return ObjectType.CURVE;
	}

	public final void setClosed(boolean closed) {
		this.closed = closed;
	}

	public final void setSmoothed(boolean smoothed) {
		this.smoothed = smoothed;
	}

	public final void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public final void draw(Graphics2D g) {
		ArrayList points = getPath();
		GeneralPath path = new GeneralPath();
		// The path starts at the first point, so the point list must hold at least one entry.
		Point2f first = (Point2f) points.get(0);
		path.moveTo(first.x, first.y);
		if (this.smoothed && points.size() > 2) {
			// key point, two control points, key point, ... in Bezier form
			ArrayList<Point2f> bezier = new SplineCurve(points).cubicControlPoints();
			// Entry 0 is the first key point, already moved to. Each step of three takes two
			// control points and the next key point. A list of 7 entries gives curves from entries
			// 1–3 and 4–6, and the i + 2 bound drops any trailing incomplete group.
			for (int i = 1; i + 2 < bezier.size(); i += 3) {
				path.curveTo(bezier.get(i).x, bezier.get(i).y, bezier.get(i + 1).x, bezier.get(i + 1).y, bezier.get(i + 2).x, bezier.get(i + 2).y);
			}
		} else {
			for (int i = 1; i < points.size(); i++) {
				path.lineTo(((Point2f) points.get(i)).x, ((Point2f) points.get(i)).y);
			}
		}
		if (this.closed) {
			path.closePath();
			paintShape(g, path);
		} else {
			g.setColor(getLineColor());
			g.setStroke(new BasicStroke(getStrokeWidth(), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			g.draw(path);
		}
		if (this.selected) {
			// Drawn after the shape so the highlight lies on top; its stroke is 4 wider than the
			// line.
			g.setColor(new Color(0, 120, 255, 90));
			g.setStroke(new BasicStroke(getStrokeWidth() + 4, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			g.draw(path);
		}
		drawLabels(g);
	}

	@Override
	public final Annotated copyNode() {
		ScribbleItem copy = new ScribbleItem(getMinCorner(), getMaxCorner());
		copy.copyItem(this);
		// selected is private to this class and is not set here, so a copy starts unselected.
		copy.closed = this.closed;
		copy.smoothed = this.smoothed;
		return copy;
	}
}
