package unnamed;

import java.util.ArrayList;
import java.util.Collections;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

/**
 * One residue's ribbon frame: start and end points, a normal, an upper and a lower row of points
 * across the ribbon, and a spline through neighbouring rows.
 */
public final class RibbonSegment {

	/**
	 * The label of this ribbon segment.
	 */
	private final String label;

	/**
	 * The upper backplane of this ribbon segment.
	 */
	private final ArrayList upperPoints = new ArrayList();

	/**
	 * The lower backplane of this ribbon segment.
	 */
	private final ArrayList lowerPoints = new ArrayList();

	/**
	 * The starting point of this ribbon segment.
	 */
	private final Point3f startPoint = new Point3f();

	/**
	 * The ending point of this ribbon segment.
	 */
	private final Point3f endPoint = new Point3f();

	/**
	 * The spline between this segment and previous and next segments.
	 */
	private ArrayList spline;

	/**
	 * The normal vector to this ribbon segment.
	 */
	private final Vector3f normal = new Vector3f();

	/**
	 * <code>true</code> if this ribbon segment represents a beta sheet.
	 */
	private boolean inSheet = false;

	/**
	 * <code>true</code> if this ribbon segment represents an alpha
	 * helix.
	 */
	private boolean inHelix = false;

	/**
	 * Creates a new ribbon segment with the specified label.
	 * 
	 * @param label
	 *            The label of this ribbon segment.
	 */
	public RibbonSegment(String label) {
		this.label = label;
	}

	/**
	 * Calculates the upper and lower backplanes.
	 * 
	 * @param ep
	 *            The starting point of the next ribbon segment.
	 * @param size
	 *            The number of points per segment backplane.
	 * @param pcomp
	 *            Whether to fall back to the end point direction when
	 *            the normal is zero.
	 */
	public final void computeFrame(Point3f ep, int size, boolean pcomp) {
		// The normal is (sp_ep x sp_end) x sp_ep. That equals the part of sp_end perpendicular to
		// sp_ep, scaled by the squared length of sp_ep.
		Vector3f sp_ep = new Vector3f(ep.x - startPoint.x, ep.y - startPoint.y, ep.z
		        - startPoint.z); // the initial segment
		Vector3f sp_end = new Vector3f(endPoint.x - startPoint.x, endPoint.y - startPoint.y,
		        endPoint.z - startPoint.z);

		Vector3f binormal = new Vector3f();
		binormal.cross(sp_ep, sp_end);

		normal.cross(binormal, sp_ep);

		// Both vectors are zero when sp_ep and sp_end are parallel, and normalize() would then
		// divide by zero.
		if (binormal.length() != 0) {
			binormal.normalize();
		}

		// If pcomp is false and the normal is zero, the normal stays zero and every point
		// collapses onto the base point.
		if (normal.length() != 0) {
			normal.normalize();
		} else if (pcomp) {
			normal.set(sp_end);
			normal.normalize();
		}

		// The row is centred halfway between this start point and the next one.
		Vector3f segmentBasePoint = new Vector3f((ep.x + startPoint.x) / 2, (ep.y + startPoint.y) / 2,
		        (ep.z + startPoint.z) / 2);

		if (inSheet) {
			binormal.scale(Settings2.instance.sheetOffset.value);
			segmentBasePoint.add(binormal);
		}

		// The normal is scaled in place, so after this call getNormal() has length ribbonWidth *
		// lowerWidthFactor, not 1. The flip test compares angles only, so the length does not
		// affect it.
		normal.scale(Settings2.instance.ribbonWidth.value);

		Point3f rp = new Point3f(segmentBasePoint.x - normal.x / 2, segmentBasePoint.y - normal.y
		        / 2, segmentBasePoint.z - normal.z / 2);
		upperPoints.add(rp);

		// Points are spaced width/size apart and stop one step short of +width/2. For size 4 and
		// width 2, the offsets are -1, -0.5, 0 and 0.5. Points are appended without clearing, so a
		// second call adds a second row.
		for (int i = 1; i < size; i++) {
			Point3f rp_ = new Point3f(rp.x + (normal.x * i / size), rp.y + (normal.y * i / size), rp.z
			        + (normal.z * i / size));
			upperPoints.add(rp_);
		}

		// The lower row is centred on the same base point, with width ribbonWidth *
		// lowerWidthFactor.
		normal.scale(Settings2.instance.lowerWidthFactor.value);

		rp = new Point3f(segmentBasePoint.x - normal.x / 2, segmentBasePoint.y - normal.y / 2,
		        segmentBasePoint.z - normal.z / 2);
		lowerPoints.add(rp);

		for (int i = 1; i < size; i++) {
			Point3f rp_ = new Point3f(rp.x + (normal.x * i / size), rp.y + (normal.y * i / size), rp.z
			        + (normal.z * i / size));
			lowerPoints.add(rp_);
		}
	}

	/**
	 * Returns the points of the specified plane.
	 * 
	 * @param plane
	 *            0 for the lower plane in sheets and helices and the
	 *            upper plane otherwise, 1 for the upper plane, 2 for the
	 *            lower plane.
	 * @return The points of the specified plane.
	 */
	public final ArrayList getPoints(int plane) {
		// Any plane other than 0, 1 or 2 returns null.
		switch (plane) {
			case 0:
				if (inSheet || inHelix) {
					return lowerPoints;
				}
				return upperPoints;
			case 1:
				return upperPoints;
			case 2:
				return lowerPoints;
			default:
				return null;
		}
	}

	/**
	 * Constructs the spline between this segment and neighboring
	 * segments.
	 * 
	 * @param ss0
	 *            The segment before the previous one.
	 * @param s0
	 *            The previous segment.
	 * @param s1
	 *            The segment after this one.
	 * @param resolution
	 *            The spline resolution.
	 */
	public final void smooth(RibbonSegment ss0, RibbonSegment s0, RibbonSegment s1, int resolution) {
		// This uses the plane-0 rows of four consecutive segments, so all four must already have
		// frames.
		this.spline = SplineInterpolator.interpolate(ss0.getPoints(0),
		        s0.getPoints(0), getPoints(0),
		        s1.getPoints(0), resolution);
	}

	/**
	 * Reverses the points of each segment.
	 */
	public final void reversePoints() {
		// Only the point rows are reversed. The normal is left unchanged, and the caller negates
		// it.
		Collections.reverse(upperPoints);
		Collections.reverse(lowerPoints);
	}

	/**
	 * Sets the flag stating that this segment is or is not in a beta
	 * sheet.
	 * 
	 * @param b
	 *            <code>True</code> if this segment is in a beta sheet;
	 *            <code>false</code> if not.
	 */
	public final void setInSheet(boolean b) {
		this.inSheet = b;
	}

	/**
	 * Sets the flag stating that this segment is or is not in an alpha
	 * helix.
	 * 
	 * @param b
	 *            <code>True</code> if this segment is in an alpha
	 *            helix;
	 *            <code>false</code> if not.
	 */
	public final void setInHelix(boolean b) {
		this.inHelix = b;
	}

	/**
	 * @return the startPoint
	 */
	public final Point3f getStartPoint() {
		return startPoint;
	}

	/**
	 * @return the endPoint
	 */
	public final Point3f getEndPoint() {
		return endPoint;
	}

	/**
	 * Returns the label.
	 * 
	 * @return The label.
	 */
	public final String getLabel() {
		return label;
	}

	/**
	 * This returns the live vector, so scaling it changes this segment's normal.
	 */
	public final Vector3f getNormal() {
		return normal;
	}

	/**
	 * @return the spline
	 */
	public final ArrayList<ArrayList<Point3f>> getSpline() {
		return spline;
	}

}
