package unnamed;

import java.util.ArrayList;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

/**
 * Triangle class for intermediate mesh generation steps
 */
public final class SurfaceTriangle {
	
	private final Point3f pointA = new Point3f(), pointB = new Point3f(), pointC = new Point3f(), pointD = new Point3f(), pointE = new Point3f();
	private Point3f midpoint, apex;
	private ArrayList triangles;
	private final Vector3f normal = new Vector3f();
	private final String label;
	
	/**
	 * Inits a new {@link SurfaceTriangle}
	 * 
	 * @param label
	 *            the label of this surface triangle
	 */
	public SurfaceTriangle(final String label) {
		super();
		
		this.label = label;
	}
	
	/**
	 * Updates the midpoint and normal vector of this triangle
	 * 
	 * @param point
	 *            the point the midpoint and normal are computed with
	 */
	public final void updateGeometry(final Point3f point) {
		// vectors from point A
		final Vector3f v0 = new Vector3f((point.x - pointA.x), (point.y - pointA.y), (point.z - pointA.z));
		final Vector3f v1 = new Vector3f((pointB.x - pointA.x), (pointB.y - pointA.y), (pointB.z - pointA.z));
		
		// normal = (v0 × v1) × v0 lies in the plane of A, B and point, at a right angle to v0. For
		// example, with A at the origin, point (1,0,0) and B (0,1,0), cross1 is (0,0,1) and normal
		// is (0,1,0).
		final Vector3f cross1 = new Vector3f();
		cross1.cross(v0, v1);
		normal.cross(cross1, v0);
		
		// When point, A and B are collinear the lengths are zero, so normalizing is skipped and
		// the vector stays zero rather than dividing by zero.
		if (cross1.length() != 0) {
			cross1.normalize();
		}
		
		if (normal.length() != 0) {
			normal.normalize();
		}
		
		// This is the midpoint of segment A to point, not the triangle's centroid.
		midpoint = new Point3f((point.x + pointA.x) / 2.0f, (point.y + pointA.y) / 2.0f, (point.z + pointA.z) / 2.0f);
	}
	
	/**
	 * Calculates the interpolated points of this triangle from the midpoints
	 * of the given triangles and this triangle
	 * 
	 * @param a
	 *            the first neighbor triangle
	 * @param b
	 *            the second neighbor triangle
	 * @param c
	 *            the third neighbor triangle
	 * @param interpolate
	 *            the spline interpolation degree
	 */
	public final void triangulate(final SurfaceTriangle a, final SurfaceTriangle b, final SurfaceTriangle c, final int interpolate) {
		// midpoint is null until updateGeometry runs, so this triangle and a, b and c all need it
		// called first. This triangle's midpoint goes third in the argument order.
		triangles = SplineInterpolator.interpolatePoint(a.midpoint, b.midpoint, midpoint, c.midpoint, interpolate);
	}
	
	/**
	 * Gets the {@link Point3f} point a
	 * 
	 * @return the {@link Point3f} point a
	 */
	public final Point3f getPointA() {
		// There are no setters for points A to E, so callers set them by changing the returned
		// instance in place.
		return pointA;
	}
	
	/**
	 * Gets the {@link Point3f} point b
	 * 
	 * @return the {@link Point3f} point b
	 */
	public final Point3f getPointB() {
		return pointB;
	}
	
	/**
	 * Gets the label of this triangle
	 * 
	 * @return the label of this triangle
	 */
	public final String getLabel() {
		return label;
	}
	
	/**
	 * Gets the interpolated points of this {@link SurfaceTriangle}
	 * 
	 * @return the interpolated points of this {@link SurfaceTriangle}
	 */
	public final ArrayList getTriangles() {
		return triangles;
	}
	
	/**
	 * Gets the {@link Point3f} point c
	 * 
	 * @return the {@link Point3f} point c
	 */
	public final Point3f getPointC() {
		return pointC;
	}
	
	/**
	 * Gets the {@link Point3f} point d
	 * 
	 * @return the {@link Point3f} point d
	 */
	public final Point3f getPointD() {
		return pointD;
	}
	
	/**
	 * Gets the {@link Point3f} point e
	 * 
	 * @return the {@link Point3f} point e
	 */
	public final Point3f getPointE() {
		return pointE;
	}
	
	/**
	 * Gets the apex of this triangle
	 * 
	 * @return the apex of this triangle
	 */
	public final Point3f getApex() {
		return apex;
	}
	
	/**
	 * Sets the apex of this triangle
	 * 
	 * @param apex
	 *            the new apex of this triangle
	 */
	public final void setApex(final Point3f apex) {
		this.apex = apex;
	}
	
}
