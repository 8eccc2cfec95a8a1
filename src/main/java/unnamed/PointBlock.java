/*
 * Holds five reusable 3D points and an angle, shared by reference: the getters return the live
 * Point3f objects, so callers change them in place. reset zeroes all of it, and copyFrom copies
 * values rather than references.
 */
package unnamed;

import javax.vecmath.Point3f;

public final class PointBlock
{
	private final Point3f vertex1 = new Point3f(), vertex2 = new Point3f(), vertex3 = new Point3f(), vertex4 = new Point3f(), vertex5 = new Point3f();

	/**
	 * NaN marks the angle as unset, both at start and after reset.
	 */
	private float angle = Float.NaN;

	public final void reset()
	{
		vertex1.set(0, 0, 0);
		vertex2.set(0, 0, 0);
		vertex3.set(0, 0, 0);
		vertex4.set(0, 0, 0);
		vertex5.set(0, 0, 0);
		angle = Float.NaN;
	}

	/**
	 * Copies coordinates into this block's own points, so the two blocks stay independent.
	 */
	public final void copyFrom(PointBlock block)
	{
		vertex1.set(block.vertex1);
		vertex2.set(block.vertex2);
		vertex3.set(block.vertex3);
		vertex4.set(block.vertex4);
		vertex5.set(block.vertex5);
		angle = block.angle;
	}

	/**
	 * Returns the stored point itself, not a copy.
	 */
	public final Point3f getVertex1()
	{
		return vertex1;
	}

	public final Point3f getVertex2()
	{
		return vertex2;
	}

	public final Point3f getVertex3()
	{
		return vertex3;
	}

	public final Point3f getVertex4()
	{
		return vertex4;
	}

	public final Point3f getVertex5()
	{
		return vertex5;
	}

	public final float getAngle()
	{
		return angle;
	}

	public final void setAngle(float angle)
	{
		this.angle = angle;
	}
}
