package unnamed;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.QuadCurve2D;
import java.util.ArrayList;

import javax.vecmath.Point2f;

/**
 * A reaction arrow of a 2D document: drawn from its start to its end, straight,
 * arced or wavy, with heads at either end, and holding what it relates: the
 * reactants before it, the products after it, the agents written at it and the
 * objects placed above, below and beside it.
 */
public final class ArrowObject extends LabeledItem {

	private final ArrayList reactants = new ArrayList();
	private final ArrayList products = new ArrayList();
	private final ArrayList agents = new ArrayList();
	private final ArrayList topItems = new ArrayList();
	private final ArrayList bottomItems = new ArrayList();
	private final ArrayList sideItems = new ArrayList();
	private ArrowHead startHead;
	private ArrowHead endHead;
	private boolean equilibrium;
	private boolean wavy;
	private boolean flipHorizontal;
	private boolean flipVertical;
	private boolean visible = true;
	/** Sweep of an arced arrow in degrees, 0 for a straight arrow. */
	private float arcAngle;
	/** Where the heads point: 0 from start to end, 1 from end to start, 2 both ways. */
	private int direction;

	public ArrowObject(Point2f start, Point2f end) {
		super(start, end);
		this.name = "Arrow";
	}

	@Override
	public final ObjectType getType() {
		return ObjectType.ARROW;
	}

	public final Point2f getStart() {
		return getMinCorner();
	}

	public final Point2f getEnd() {
		return getMaxCorner();
	}

	public final ArrayList getReactants() {
		return this.reactants;
	}

	public final ArrayList getProducts() {
		return this.products;
	}

	public final ArrayList getAgents() {
		return this.agents;
	}

	public final ArrayList getTopItems() {
		return this.topItems;
	}

	public final ArrayList getBottomItems() {
		return this.bottomItems;
	}

	public final ArrayList getSideItems() {
		return this.sideItems;
	}

	/** What the start of the arrow points away from: its first reactant, null if none. */
	public final Annotated getStartAttachment() {
		return this.reactants.isEmpty() ? null : (Annotated) this.reactants.get(0);
	}

	/** What the arrow points at: its first product, null if none. */
	public final Annotated getEndAttachment() {
		return this.products.isEmpty() ? null : (Annotated) this.products.get(0);
	}

	public final ArrowHead getStartHead() {
		return this.startHead;
	}

	public final void setStartHead(ArrowHead startHead) {
		this.startHead = startHead;
	}

	public final ArrowHead getEndHead() {
		return this.endHead;
	}

	public final void setEndHead(ArrowHead endHead) {
		this.endHead = endHead;
	}

	/** Whether the arrow has a second head (equilibrium or two-way arrows). */
	public final boolean hasAlternateHead() {
		return this.equilibrium || this.startHead != null && this.endHead != null;
	}

	public final void setEquilibrium(boolean equilibrium) {
		this.equilibrium = equilibrium;
	}

	public final void setWavy(boolean wavy) {
		this.wavy = wavy;
	}

	public final void setArcAngle(float arcAngle) {
		this.arcAngle = arcAngle;
	}

	public final void setFlipHorizontal(boolean flipHorizontal) {
		this.flipHorizontal = flipHorizontal;
	}

	public final void setFlipVertical(boolean flipVertical) {
		this.flipVertical = flipVertical;
	}

	public final void setDirection(int direction) {
		this.direction = direction;
	}

	public final void setVisible(boolean visible) {
		this.visible = visible;
	}

	public final void setLineWidth(int width) {
		setStrokeWidth(width);
	}

	@Override
	public final void draw(Graphics2D g) {
		if (!this.visible) {
			return;
		}
		ArrayList path = getPath();
		Point2f start = (Point2f) path.get(0);
		Point2f end = (Point2f) path.get(path.size() - 1);
		GeneralPath line = new GeneralPath();
		line.moveTo(start.x, start.y);
		if (this.arcAngle != 0) {
			// the arc bulges to the left of the arrow, to the right when flipped
			float side = (this.flipVertical != this.flipHorizontal ? -1 : 1) * (float) Math.tan(Math.toRadians(this.arcAngle) / 4);
			float cx = (start.x + end.x) / 2 + (end.y - start.y) * side;
			float cy = (start.y + end.y) / 2 - (end.x - start.x) * side;
			line.append(new QuadCurve2D.Float(start.x, start.y, cx, cy, end.x, end.y), true);
		} else if (this.wavy) {
			float length = start.distance(end);
			int waves = Math.max(1, Math.round(length / 8));
			float ux = (end.x - start.x) / waves;
			float uy = (end.y - start.y) / waves;
			for (int i = 0; i < waves; i++) {
				float sign = i % 2 == 0 ? 1 : -1;
				line.quadTo(start.x + ux * (i + 0.5f) - uy * sign / 2, start.y + uy * (i + 0.5f) + ux * sign / 2, start.x + ux * (i + 1), start.y + uy * (i + 1));
			}
		} else {
			for (int i = 1; i < path.size(); i++) {
				line.lineTo(((Point2f) path.get(i)).x, ((Point2f) path.get(i)).y);
			}
		}
		g.setColor(getLineColor());
		g.setStroke(new BasicStroke(getStrokeWidth()));
		g.draw(line);
		float head = 4 * getStrokeWidth() + 4;
		Point2f beforeEnd = (Point2f) path.get(path.size() - 2);
		Point2f afterStart = (Point2f) path.get(1);
		if (this.equilibrium) {
			// two half heads on parallel lines
			g.fill(GraphicsSetup.createArrow(beforeEnd, end, 0, head, 0.8f, 1, true));
			g.fill(GraphicsSetup.createArrow(afterStart, start, 0, head, 0.8f, 1, true));
		} else {
			boolean headed = this.startHead != null || this.endHead != null;
			if (headed && (this.direction == 2 || this.direction == 0 && this.endHead != null)) {
				(this.endHead != null ? this.endHead : new ArrowHead()).draw(g, beforeEnd, end, head);
			}
			if (this.startHead != null || headed && this.direction >= 1) {
				(this.startHead != null ? this.startHead : new ArrowHead()).draw(g, afterStart, start, head);
			}
		}
		drawLabels(g);
	}

	@Override
	public final Annotated copyNode() {
		ArrowObject copy = new ArrowObject(getMinCorner(), getMaxCorner());
		copy.copyItem(this);
		copy.startHead = this.startHead;
		copy.endHead = this.endHead;
		copy.equilibrium = this.equilibrium;
		copy.wavy = this.wavy;
		copy.flipHorizontal = this.flipHorizontal;
		copy.flipVertical = this.flipVertical;
		copy.visible = this.visible;
		copy.arcAngle = this.arcAngle;
		copy.direction = this.direction;
		return copy;
	}
}
