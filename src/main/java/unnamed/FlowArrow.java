package unnamed;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.QuadCurve2D;

import javax.vecmath.Point2f;
import javax.vecmath.Point3f;

/**
 * An electron flow arrow of a reaction mechanism: a curved arrow from the electrons of an atom or bond (the origin) to
 * an atom or bond (the target), or to the place between the target and a partner atom where a new bond forms. Two
 * electrons are drawn with a full head, one with a half head; -1 stands for the two single electrons of two atoms
 * that form a bond between them, drawn as two half heads meeting.
 */
public final class FlowArrow extends Bond4 {

	private final Annotated origin;
	private final Annotated target;
	private final int electronCount;
	private Annotated partner;

	public FlowArrow(Annotated origin, Annotated target, int electronCount) {
		super(new Point2f(), new Point2f());
		this.origin = origin;
		this.target = target;
		this.electronCount = electronCount;
		// Only the two end points set the corners, not the bulge of the arc. They are set again
		// when the partner changes, not when the atoms move.
		updateCorners();
	}

	public Annotated getOrigin() {
		return this.origin;
	}

	public Annotated getTarget() {
		return this.target;
	}

	/** The number of electrons that flow: 1, 2, or -1 for two single electrons that form a bond. */
	public int getElectronCount() {
		return this.electronCount;
	}

	/** The atom that the target forms a new bond with, or {@code null}. */
	public Annotated getPartner() {
		return this.partner;
	}

	public void setPartner(Annotated partner) {
		this.partner = partner;
		updateCorners();
	}

	@Override
	public ObjectType getType() {
		return ObjectType.CURVE;
	}

	private Point2f start() {
		Point3f p = this.origin.getPosition();
		return new Point2f(p.x, p.y);
	}

	private Point2f end() {
		Point3f p = this.target.getPosition();
		if (this.partner == null) {
			return new Point2f(p.x, p.y);
		}
		Point3f q = this.partner.getPosition();
		// With a partner, the arrow ends halfway between the target and the partner.
		return new Point2f((p.x + q.x) / 2, (p.y + q.y) / 2);
	}

	private void updateCorners() {
		Point2f a = start();
		Point2f b = end();
		setMinCorner(new Point2f(Math.min(a.x, b.x), Math.min(a.y, b.y)));
		setMaxCorner(new Point2f(Math.max(a.x, b.x), Math.max(a.y, b.y)));
	}

	/** Draws the arrow as an arc bulging to the left of the direction of flow, with its head at the target. */
	@Override
	public void draw(Graphics2D g) {
		Point2f a = start();
		Point2f b = end();
		float dx = b.x - a.x;
		float dy = b.y - a.y;
		float length = (float) Math.hypot(dx, dy);
		// A zero-length arrow is not drawn, which also keeps the head from dividing by zero.
		if (length == 0) {
			return;
		}
		// The chord's midpoint pushed sideways by half the chord length. From (0,0) to (10,0) the
		// control point is (5,-5).
		Point2D.Float control = new Point2D.Float((a.x + b.x) / 2 + dy / 2, (a.y + b.y) / 2 - dx / 2);
		g.setColor(getLineColor());
		g.setStroke(new BasicStroke(getStrokeWidth()));
		g.draw(new QuadCurve2D.Float(a.x, a.y, control.x, control.y, b.x, b.y));
		// the head points along the curve's tangent at its end
		float tx = b.x - control.x;
		float ty = b.y - control.y;
		if (this.electronCount == -1) {
			// the two half heads meet halfway along the arc, where the new bond forms
			b = new Point2f((a.x + b.x) / 4 + control.x / 2, (a.y + b.y) / 4 + control.y / 2);
			tx = dx;
			ty = dy;
		}
		float tl = (float) Math.hypot(tx, ty);
		// At least four stroke widths, or an eighth of the chord if that is longer.
		float size = Math.max(4 * getStrokeWidth(), length / 8);
		float ux = tx / tl * size;
		float uy = ty / tl * size;
		GeneralPath head = new GeneralPath();
		head.moveTo(b.x, b.y);
		head.lineTo(b.x - ux - uy / 2, b.y - uy + ux / 2);
		head.lineTo(b.x - ux * 0.7f, b.y - uy * 0.7f);
		// Only two electrons get the second barb; one and -1 get half heads.
		if (this.electronCount == 2) {
			head.lineTo(b.x - ux + uy / 2, b.y - uy - ux / 2);
		}
		head.closePath();
		if (this.electronCount == -1) {
			// a second half head coming from the other side, meeting the first
			head.moveTo(b.x, b.y);
			head.lineTo(b.x + ux + uy / 2, b.y + uy - ux / 2);
			head.lineTo(b.x + ux * 0.7f, b.y + uy * 0.7f);
			head.closePath();
		}
		g.fill(head);
	}

	@Override
	public Annotated copyNode() {
		FlowArrow copy = new FlowArrow(this.origin, this.target, this.electronCount);
		// The partner is set after the constructor, so the corners are worked out again.
		copy.partner = this.partner;
		copy.updateCorners();
		return copy;
	}
}
