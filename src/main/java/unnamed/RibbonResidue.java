/*
 * Holds one residue's local frame for ribbon building: a backbone position, a side point, a normal
 * and a center, plus the curve interpolated through neighboring centers. computeFrame must run
 * before computeCurve, both on this residue and on the three neighbors passed in, because
 * computeCurve reads their centers, which stay null until then.
 */
package unnamed;

import java.util.ArrayList;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

public final class RibbonResidue
{
	private final Point3f position;
	private final Point3f sidePoint;
	private final String name;
	private final Vector3f normal;
	private Point3f center;
	private ArrayList curve;
	private boolean arrow;
	private float width;

	public RibbonResidue(String n)
	{
		this.position = new Point3f();
		this.sidePoint = new Point3f();
		this.normal = new Vector3f();
		this.name = n;
	}

	/**
	 * p1 runs to the next residue and p2 to the side point. Their cross product is perpendicular
	 * to both, and crossing it back with p1 gives a normal that is perpendicular to p1 and leans
	 * toward the side point. The center is the midpoint to the next residue, shifted by
	 * ribbonOffset along the unit perpendicular when arrow is set.
	 */
	public final void computeFrame(Point3f nextPoint)
	{
		Vector3f p1 = new Vector3f(nextPoint.x - this.position.x, nextPoint.y - this.position.y, nextPoint.z - this.position.z);
		Vector3f p2 = new Vector3f(this.sidePoint.x - this.position.x, this.sidePoint.y - this.position.y, this.sidePoint.z - this.position.z);
		Vector3f crossProduct = new Vector3f();
		crossProduct.cross(p1, p2);
		this.normal.cross(crossProduct, p1);

		// Zero-length vectors, for example when the side point lies on the line to the next
		// residue, are left as they are to avoid NaN.
		if (crossProduct.length() != 0.0F)
			crossProduct.normalize();

		if (this.normal.length() != 0.0F)
			this.normal.normalize();

		this.center = new Point3f((nextPoint.x + this.position.x) / 2.0F, (nextPoint.y + this.position.y) / 2.0F, (nextPoint.z + this.position.z) / 2.0F);

		if (this.arrow)
		{
			crossProduct.scale(Settings2.instance.ribbonOffset.value);
			this.center.add(crossProduct);
		}
	}

	public final void computeCurve(RibbonResidue last, RibbonResidue before, RibbonResidue next, int detail)
	{
		// Centers are passed in backbone order: two before, this one, then one after. detail is
		// passed on as the curve resolution.
		this.curve = SplineInterpolator.interpolatePoint(last.center, before.center, this.center, next.center, detail);
	}

	public final void setArrow(boolean arrow)
	{
		this.arrow = arrow;
	}

	public final Point3f getPosition()
	{
		return position;
	}

	public final Point3f getSidePoint()
	{
		return sidePoint;
	}

	public final String getName()
	{
		return name;
	}

	public final ArrayList<Point3f> getCurve()
	{
		return curve;
	}

	public final float getWidth()
	{
		return width;
	}

	public final void setWidth(float width)
	{
		this.width = width;
	}
}
