package unnamed;

import java.awt.Point;
import java.util.Collection;

import javax.vecmath.Point2f;
import javax.vecmath.Point3f;
import javax.vecmath.Vector2d;

/**
 * Angle and position helpers. Plane angles follow the screen: y grows downwards, so an angle is measured
 * counter-clockwise as seen on screen.
 */
public final class AngleCalculator {

	public static final double GOLDEN_RATIO = (1 + Math.sqrt(5)) / 2;

	/**
	 * Direction angle of the line from the first point to the second, less the offset, in [0, 2pi) or, with
	 * degrees, in [0, 360).
	 */
	public static double angle(double x1, double y1, double x2, double y2, double offset, boolean degrees) {
		double angle = Math.atan2(y1 - y2, x2 - x1) - offset;
		angle %= 2 * Math.PI;
		if (angle < 0) {
			angle += 2 * Math.PI;
		}
		return degrees ? Math.toDegrees(angle) : angle;
	}

	public static double angle(Point2f from, Point2f to, double offset, boolean degrees) {
		return angle(from.x, from.y, to.x, to.y, offset, degrees);
	}

	/** The angle of the points' projections on the drawing plane (x, y). */
	public static double angle(Point3f from, Point3f to, double offset, boolean degrees) {
		return angle(from.x, from.y, to.x, to.y, offset, degrees);
	}

	/**
	 * Angle in degrees between the line from start to end and the line from start to the point.
	 */
	public static double angleFromLine(Point2f point, Point2f start, Point2f end) {
		double difference = Math.abs(angle(start, point, 0, true) - angle(start, end, 0, true));
		return difference > 180 ? 360 - difference : difference;
	}

	/**
	 * Converts an angle to degrees when it is given in radians; when signed the result lies in (-180, 180],
	 * else in [0, 360).
	 */
	public static double toDegrees(double angle, boolean radians, boolean signed) {
		double degrees = (radians ? Math.toDegrees(angle) : angle) % 360;
		if (degrees < 0) {
			degrees += 360;
		}
		return signed && degrees > 180 ? degrees - 360 : degrees;
	}

	/**
	 * @return the azimuth (in the xy plane, from the x axis) and the elevation (from the xy plane) of the
	 *         direction from one point to another, in radians
	 */
	public static Vector2d directionAngles(Point3f from, Point3f to) {
		double dx = to.x - from.x, dy = to.y - from.y, dz = to.z - from.z;
		return new Vector2d(Math.atan2(dy, dx), Math.atan2(dz, Math.sqrt(dx * dx + dy * dy)));
	}

	/**
	 * @return the mean position of the atoms
	 */
	public static Point3f centroid(Collection atoms) {
		Point3f center = new Point3f();
		for (Object atom : atoms) {
			center.add(((Atom2) atom).getPosition());
		}
		center.scale(1.0F / atoms.size());
		return center;
	}

	/**
	 * @return the mouse position as a point of the 2D drawing (on the plane z = 0)
	 */
	public static Point3f toModelPoint(Point mouse) {
		return new Point3f(mouse.x, mouse.y, 0);
	}
}
