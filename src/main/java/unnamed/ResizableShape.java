package unnamed;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Rectangle2D;

import javax.vecmath.Point2f;

/**
 * A piece of clip art placed on a 2D document: a picture drawn at a size the
 * user can change and moved by an offset within its box.
 */
public final class ResizableShape extends Bond4 {

	private Image art;
	/** Width and height the art is drawn at. */
	private final Point2f size = new Point2f();
	/** Shift of the art from the first corner. */
	private final Point2f offset = new Point2f();

	public ResizableShape(Point2f minCorner, Point2f maxCorner) {
		super(minCorner, maxCorner);
		this.name = "Clip Art";
		saveState();
	}

	@Override
	public final ObjectType getType() {
		return ObjectType.SHAPE;
	}

	public final void setArt(Image art) {
		this.art = art;
		saveState();
	}

	public final Point2f getSize() {
		return this.size;
	}

	public final void setSize(Point2f size) {
		this.size.set(size);
	}

	public final Point2f getOffset() {
		return this.offset;
	}

	public final void setOffset(Point2f offset) {
		this.offset.set(offset);
	}

	/** Brings the art back to the state it was placed in: its own size (or the box without art) and no offset. */
	public final void saveState() {
		Rectangle2D box = getBoundingBox();
		if (this.art != null && this.art.getWidth(null) > 0) {
			this.size.set(this.art.getWidth(null), this.art.getHeight(null));
		} else {
			this.size.set((float) box.getWidth(), (float) box.getHeight());
		}
		this.offset.set(0, 0);
	}

	@Override
	public final void draw(Graphics2D g) {
		Rectangle2D box = getBoundingBox();
		Rectangle2D frame = new Rectangle2D.Double(box.getX() + this.offset.x, box.getY() + this.offset.y, this.size.x, this.size.y);
		if (this.art == null) {
			paintShape(g, frame);
		} else {
			g.drawImage(this.art, (int) frame.getX(), (int) frame.getY(), (int) frame.getWidth(), (int) frame.getHeight(), null);
		}
	}

	@Override
	public final Annotated copyNode() {
		ResizableShape copy = new ResizableShape(new Point2f(getMinCorner()), new Point2f(getMaxCorner()));
		copy.copyLook(this);
		copy.art = this.art;
		copy.size.set(this.size);
		copy.offset.set(this.offset);
		return copy;
	}
}
