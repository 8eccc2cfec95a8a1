package unnamed;

import java.awt.Point;

import javax.vecmath.Vector3f;

import org.ojalgo.matrix.store.R064Store;

/**
 * Builds 4x4 homogeneous rotation and reflection matrices (column vectors, as OpenGL uses them).
 */
public final class RotationMatrices {

	/**
	 * Rotation by an angle (radians, counter-clockwise looking down the axis) about an axis through the origin,
	 * like glRotate.
	 */
	public static R064Store rotation(Vector3f axis, double angle) {
		double length = Math.sqrt(axis.x * axis.x + axis.y * axis.y + axis.z * axis.z);
		double x = axis.x / length, y = axis.y / length, z = axis.z / length;
		double c = Math.cos(angle), s = Math.sin(angle), t = 1 - c;
		R064Store m = (R064Store) R064Store.FACTORY.makeEye(4, 4);
		m.set(0, 0, x * x * t + c);
		m.set(0, 1, x * y * t - z * s);
		m.set(0, 2, x * z * t + y * s);
		m.set(1, 0, y * x * t + z * s);
		m.set(1, 1, y * y * t + c);
		m.set(1, 2, y * z * t - x * s);
		m.set(2, 0, z * x * t - y * s);
		m.set(2, 1, z * y * t + x * s);
		m.set(2, 2, z * z * t + c);
		return m;
	}

	/**
	 * Reflection through the plane through the origin with the given normal. A fraction of 1 is the mirror image,
	 * 0 the identity; values between move points part of the way along the normal (used to animate a reflection).
	 */
	public static R064Store reflection(Vector3f normal, float fraction) {
		double length = Math.sqrt(normal.x * normal.x + normal.y * normal.y + normal.z * normal.z);
		double[] n = { normal.x / length, normal.y / length, normal.z / length };
		R064Store m = (R064Store) R064Store.FACTORY.makeEye(4, 4);
		for (int row = 0; row < 3; row++) {
			for (int col = 0; col < 3; col++) {
				m.set(row, col, m.doubleValue(row, col) - 2 * fraction * n[row] * n[col]);
			}
		}
		return m;
	}

	/**
	 * Rotation made of a turn about the x axis by -xAngle followed by a turn about the y axis by -yAngle. Called
	 * with the negated mouse drag (in radians) it turns the scene the way the mouse moves.
	 */
	public static R064Store fromAngles(double yAngle, double xAngle) {
		R064Store m = (R064Store) R064Store.FACTORY.make(4, 4);
		m.fillByMultiplying(rotation(new Vector3f(0, 1, 0), -yAngle), rotation(new Vector3f(1, 0, 0), -xAngle));
		return m;
	}

	/**
	 * Virtual trackball: the rotation that carries the point under the mouse from one position to another on a
	 * ball of the given radius (pixels) centred at the given screen point; far from the ball a hyperbolic sheet is
	 * used instead, so the rotation stays smooth.
	 */
	public static R064Store trackball(double centerX, double centerY, Point from, Point to, double radius) {
		Vector3f start = toBall(centerX, centerY, from, radius);
		Vector3f end = toBall(centerX, centerY, to, radius);
		Vector3f axis = new Vector3f();
		axis.cross(start, end);
		if (axis.length() < 1.0E-9F) {
			return (R064Store) R064Store.FACTORY.makeEye(4, 4);
		}
		return rotation(axis, Math.atan2(axis.length(), start.dot(end)));
	}

	private static Vector3f toBall(double centerX, double centerY, Point p, double radius) {
		double x = (p.x - centerX) / radius, y = (centerY - p.y) / radius;
		double d2 = x * x + y * y;
		Vector3f v = new Vector3f((float) x, (float) y, (float) (d2 <= 0.5 ? Math.sqrt(1 - d2) : 0.5 / Math.sqrt(d2)));
		v.normalize();
		return v;
	}
}
