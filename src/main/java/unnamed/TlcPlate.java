package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import javax.vecmath.Point2f;

/**
 * A thin layer chromatography plate: the plate between its corners with the
 * origin line the samples start from and the solvent front they moved up to,
 * and the spots found on it.
 */
public final class TlcPlate extends Bond4 {

	/** Shapes of the spots: compact, expanded, trailing, widened, crescent and irregular. */
	static final int EXPANDED = 1, TRAILING = 2, WIDENED = 3, CRESCENT = 4, CUSTOM = 5;

	/**
	 * Holds Spot objects.
	 */
	private final ArrayList spots = new ArrayList();
	/** Height of the origin line above the bottom, as a fraction of the plate height. */
	private float diffuseStart;
	/** Height of the solvent front above the bottom, as a fraction of the plate height. */
	private float diffuseEnd;
	/** Shape of the spots the plate gets next. */
	private int spotKind;
	/** Whether dragging on the plate resizes spots rather than moving them. */
	private boolean resizeMode;
	private TlcSpotFactory spotFactory;

	public TlcPlate(Point2f minCorner, Point2f maxCorner, float diffuseStart, float diffuseEnd, int spotKind) {
		super(minCorner, maxCorner);
		this.name = "TLC Plate";
		this.diffuseStart = diffuseStart;
		this.diffuseEnd = diffuseEnd;
		this.spotKind = spotKind;
		setFillColor(Color.WHITE);
	}

	@Override
	public final ObjectType getType() {
		return ObjectType.TLC;
	}

	/** The spots of the plate, {@link Spot}s. */
	public final ArrayList getSpots() {
		return this.spots;
	}

	public final float getDiffuseStart() {
		return this.diffuseStart;
	}

	public final void setDiffuseStart(float diffuseStart) {
		this.diffuseStart = diffuseStart;
	}

	public final float getDiffuseEnd() {
		return this.diffuseEnd;
	}

	public final void setDiffuseEnd(float diffuseEnd) {
		this.diffuseEnd = diffuseEnd;
	}

	public final void setSpotKind(int spotKind) {
		this.spotKind = spotKind;
	}

	public final boolean isResizeMode() {
		return this.resizeMode;
	}

	public final void setResizeMode(boolean resizeMode) {
		this.resizeMode = resizeMode;
	}

	public final TlcSpotFactory getSpotFactory() {
		return this.spotFactory;
	}

	public final void setSpotFactory(TlcSpotFactory spotFactory) {
		this.spotFactory = spotFactory;
	}

	/** The retention factor of a height on the plate: 0 on the origin line, 1 at the solvent front. */
	public final float toRf(float y) {
		Rectangle2D box = getBoundingBox();
		// Page y grows downward, so the height is measured from the bottom edge. With origin 0.1,
		// front 0.9 and height fraction 0.5, rf is 0.5. Equal origin and front give an infinite or
		// NaN rf, with no exception.
		float fromBottom = (float) ((box.getMaxY() - y) / box.getHeight());
		return (fromBottom - this.diffuseStart) / (this.diffuseEnd - this.diffuseStart);
	}

	/** The height on the plate of a retention factor. */
	public final float fromRf(float rf) {
		Rectangle2D box = getBoundingBox();
		// Inverse of toRf: bottom 300, height 200, origin 0.1, front 0.9 and rf 0.5 give y 200.
		return (float) (box.getMaxY() - box.getHeight() * (this.diffuseStart + rf * (this.diffuseEnd - this.diffuseStart)));
	}

	@Override
	public final void draw(Graphics2D g) {
		Rectangle2D box = getBoundingBox();
		paintShape(g, box);
		g.setColor(getLineColor());
		// Dashed lines, 2 on and 2 off, at half the stroke width.
		g.setStroke(new BasicStroke(getStrokeWidth() / 2, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] { 2, 2 }, 0));
		g.draw(new Line2D.Double(box.getMinX(), fromRf(0), box.getMaxX(), fromRf(0)));
		g.draw(new Line2D.Double(box.getMinX(), fromRf(1), box.getMaxX(), fromRf(1)));
		// Spots are drawn after the lines so they lie on top.
		for (Object spot : this.spots) {
			((Spot) spot).draw(g, this);
		}
	}

	@Override
	public final Annotated copyNode() {
		// New corner points and new spots keep the copy from sharing them with this plate; the
		// spot factory is shared.
		TlcPlate copy = new TlcPlate(new Point2f(getMinCorner()), new Point2f(getMaxCorner()), this.diffuseStart, this.diffuseEnd, this.spotKind);
		copy.copyLook(this);
		for (Object spot : this.spots) {
			Spot s = (Spot) spot;
			copy.spots.add(new Spot(s.x, s.rf, s.width, s.height, s.shape, s.fill, s.color));
		}
		copy.spotFactory = this.spotFactory;
		return copy;
	}

	/**
	 * A spot on a plate: where it lies (across the plate as a fraction of its width, and up the plate as retention
	 * factor), its size in points, shape, fill (0 filled, 1 outlined, 2 diffuse) and colour.
	 */
	static final class Spot {
		/**
		 * The fraction of the plate width. The width and height below are the full size; draw and
		 * contains use half of them.
		 */
		float x;
		float rf;
		float width;
		float height;
		final int shape;
		final int fill;
		final Color color;

		Spot(float x, float rf, float width, float height, int shape, int fill, Color color) {
			this.x = x;
			this.rf = rf;
			this.width = width;
			this.height = height;
			this.shape = shape;
			this.fill = fill;
			this.color = color;
		}

		/** Whether a point of the page lies on the spot. */
		boolean contains(TlcPlate plate, float px, float py) {
			Rectangle2D box = plate.getBoundingBox();
			float cx = (float) (box.getMinX() + this.x * box.getWidth());
			// Tests the width-by-height box around the centre whatever the shape, so the tail of a
			// trailing spot and the stretch of an expanded one lie outside it.
			return Math.abs(px - cx) <= this.width / 2 && Math.abs(py - plate.fromRf(this.rf)) <= this.height / 2;
		}

		void draw(Graphics2D g, TlcPlate plate) {
			Rectangle2D box = plate.getBoundingBox();
			float cx = (float) (box.getMinX() + this.x * box.getWidth());
			float cy = plate.fromRf(this.rf);
			float w = this.width / 2;
			float h = this.height / 2;
			GeneralPath path = new GeneralPath();
			switch (this.shape) {
				case TRAILING:
					// a drop with a tail towards the origin
					path.moveTo(cx, cy + 3 * h);
					path.quadTo(cx - w, cy, cx, cy - h);
					path.quadTo(cx + w, cy, cx, cy + 3 * h);
					break;
				case WIDENED:
					// A diamond twice as wide as the spot.
					path.moveTo(cx - 2 * w, cy);
					path.lineTo(cx, cy - h);
					path.lineTo(cx + 2 * w, cy);
					path.lineTo(cx, cy + h);
					break;
				case CRESCENT:
					path.moveTo(cx - w, cy);
					// The outer curve bulges up to twice the half-height; the inner curve bulges
					// only half of it, leaving the crescent.
					path.quadTo(cx, cy - 2 * h, cx + w, cy);
					path.quadTo(cx, cy - h / 2, cx - w, cy);
					break;
				case CUSTOM:
					path.moveTo(cx, cy + h);
					path.quadTo(cx - w, cy + h, cx - w, cy);
					path.quadTo(cx - w / 2, cy - h, cx, cy - h);
					path.quadTo(cx + w, cy - h / 2, cx + w, cy);
					path.quadTo(cx + w / 2, cy + h, cx, cy + h);
					break;
				default:
					// Expanded spots are 1.6 times as wide. Compact spots and any unknown shape
					// get a plain ellipse.
					float stretch = this.shape == EXPANDED ? 1.6f : 1f;
					path.append(new Ellipse2D.Float(cx - w * stretch, cy - h, 2 * w * stretch, 2 * h), false);
			}
			path.closePath();
			g.setColor(this.color);
			// Any fill other than 0 or 1 is drawn diffuse.
			if (this.fill == 0) {
				g.fill(path);
			} else if (this.fill == 1) {
				g.setStroke(new BasicStroke(1));
				g.draw(path);
			} else {
				GraphicsSetup.drawShaded(g, path, this.color, (int) Math.max(w, h));
			}
		}
	}
}
