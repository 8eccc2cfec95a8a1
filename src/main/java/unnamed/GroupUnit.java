package unnamed;

import java.awt.Graphics2D;
import java.util.ArrayList;

import javax.vecmath.Point2f;

/**
 * Graphics of a 2D document grouped to be moved and styled as one, drawn in the order of its members.
 */
public final class GroupUnit extends Bond4 {
	private final ArrayList members = new ArrayList();

	public GroupUnit(Point2f minCorner, Point2f maxCorner) {
		super(minCorner, maxCorner);
		this.name = "Group";
	}

	@Override
	public final ObjectType getType() {
		return ObjectType.SHAPE;
	}

	/** The grouped graphics, in drawing order. */
	public final ArrayList getMembers() {
		return this.members;
	}

	@Override
	public final void draw(Graphics2D g) {
		for (Object member : this.members) {
			((Bond4) member).draw(g);
		}
	}

	@Override
	public final Annotated copyNode() {
		GroupUnit copy = new GroupUnit(new Point2f(getMinCorner()), new Point2f(getMaxCorner()));
		copy.copyLook(this);
		for (Object member : this.members) {
			copy.members.add(((Bond4) member).copyNode());
		}
		return copy;
	}
}
