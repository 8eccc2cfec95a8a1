package unnamed;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.util.ArrayList;

import javax.vecmath.Point2f;

/**
 * A graphic drawn along a path of control points from its first corner to its
 * second (arrows, curves, brackets), with a text above (primary label) and
 * below (secondary label) that the user can edit.
 */
public abstract class LabeledItem extends Bond4 {

	/** The path when the user shaped it, null for the straight path between the corners. */
	private ArrayList controlPoints;
	private TextBearer primaryLabel;
	private TextBearer secondaryLabel;
	/** The label being edited: 1 for the primary, 2 for the secondary, 0 for none. */
	private int editMode;
	/** Rotation of the labels in radians. */
	private float rotation;

	protected LabeledItem(Point2f start, Point2f end) {
		super(new ControlPoint(start.x, start.y), new ControlPoint(end.x, end.y));
	}

	/** The shaped path, null while the item follows the straight line between its corners. */
	public final ArrayList getControlPoints() {
		return this.controlPoints;
	}

	/** The straight path: the two corners themselves, so that moving a point moves the item. */
	public final ArrayList getDefaultControlPoints() {
		ArrayList points = new ArrayList(2);
		points.add(getMinCorner());
		points.add(getMaxCorner());
		return points;
	}

	/** The path the item is drawn along. */
	protected final ArrayList getPath() {
		return this.controlPoints == null ? getDefaultControlPoints() : this.controlPoints;
	}

	/** Shapes the path through the given points; the corners move to its ends. */
	public final void setPoints(ArrayList points) {
		this.controlPoints = points;
		if (points != null && !points.isEmpty()) {
			setMinCorner((Point2f) points.get(0));
			setMaxCorner((Point2f) points.get(points.size() - 1));
		}
	}

	/**
	 * Moves the item.
	 *
	 * @param withPath whether a shaped path moves too; false when its points are moved with the atoms separately
	 */
	public void moveBy(float dx, float dy, boolean withPath) {
		getMinCorner().x += dx;
		getMinCorner().y += dy;
		getMaxCorner().x += dx;
		getMaxCorner().y += dy;
		if (withPath && this.controlPoints != null) {
			for (Object point : this.controlPoints) {
				((Point2f) point).x += dx;
				((Point2f) point).y += dy;
			}
		}
	}

	/** Turns the item about a centre by the angle (counterclockwise on the page, in radians). */
	public final void rotateAround(float angle, Point2f center) {
		AffineTransform turn = AffineTransform.getRotateInstance(-angle, center.x, center.y);
		ArrayList points = new ArrayList(getDefaultControlPoints());
		if (this.controlPoints != null) {
			points.addAll(this.controlPoints);
		}
		for (Object o : points) {
			Point2f point = (Point2f) o;
			Point2D turned = turn.transform(new Point2D.Float(point.x, point.y), null);
			point.set((float) turned.getX(), (float) turned.getY());
		}
		this.rotation += angle;
	}

	public final void setRotation(float rotation) {
		this.rotation = rotation;
	}

	/** Makes the labels, empty, if the item has none yet. */
	public final void initText() {
		if (this.primaryLabel == null) {
			this.primaryLabel = new TextBearer("", getFont());
			this.secondaryLabel = new TextBearer("", getFont());
		}
	}

	/** The text above the item, null until {@link #initText()}. */
	public final TextBearer getPrimaryLabel() {
		return this.primaryLabel;
	}

	/** The text below the item, null until {@link #initText()}. */
	public final TextBearer getSecondaryLabel() {
		return this.secondaryLabel;
	}

	public final int getEditMode() {
		return this.editMode;
	}

	public final void setEditMode(int editMode) {
		this.editMode = editMode;
	}

	/** Draws the labels centred above and below the middle of the item. */
	protected final void drawLabels(Graphics2D g) {
		if (this.primaryLabel != null) {
			float x = (getMinCorner().x + getMaxCorner().x) / 2;
			float y = (getMinCorner().y + getMaxCorner().y) / 2;
			this.primaryLabel.paint(g, x - this.primaryLabel.getWidth() / 2, y - 4, getLineColor());
			this.secondaryLabel.paint(g, x - this.secondaryLabel.getWidth() / 2, y + 4 + getFont().getSize(), getLineColor());
		}
	}

	/** Copies the path, labels and look of another item into this copy. */
	protected final void copyItem(LabeledItem source) {
		copyLook(source);
		if (source.controlPoints != null) {
			ArrayList points = new ArrayList();
			for (Object point : source.controlPoints) {
				points.add(new ControlPoint((ControlPoint) point));
			}
			setPoints(points);
		}
		if (source.primaryLabel != null) {
			initText();
			this.primaryLabel.setFormat(source.primaryLabel.getFormat().copy());
			this.secondaryLabel.setFormat(source.secondaryLabel.getFormat().copy());
		}
		this.rotation = source.rotation;
	}
}
