/*
 * Samples cubic curves through four parallel lists of control points, producing one list of
 * resolution points for each index. The tension setting selects either a direct closed-form
 * evaluation per sample or a basis-matrix form stepped by forward differences. The basis matrix
 * lives in static fields keyed by resolution and is rebuilt only when the resolution changes, so
 * every call shares it. interpolatePoint wraps four single points and returns the one resulting
 * list.
 */
package unnamed;

import java.util.ArrayList;

import javax.vecmath.Point3f;

import org.ojalgo.function.constant.PrimitiveMath;
import org.ojalgo.matrix.store.MatrixStore;
import org.ojalgo.matrix.store.R064Store;
import org.ojalgo.matrix.store.RawStore;

public final class SplineInterpolator {

	private static int cachedDegree = -1;
	private static MatrixStore basis;

	/**
	 * basis ends up as the curve coefficient matrix times a difference matrix for step 1/n. Its
	 * columns give the third, second and first forward differences and the start value.
	 */
	private static void updateBasis(int intervalCount) {

		if (intervalCount == cachedDegree) {
			return;
		}

		final double squareSteps = intervalCount * intervalCount;
		final double cubeSteps = intervalCount * intervalCount * intervalCount;

		final R064Store hermiteMatrix = ((R064Store) R064Store.FACTORY.copy(RawStore.wrap(new double[][] { { 6.0 / cubeSteps, 6.0 / cubeSteps, 1.0 / cubeSteps, 0.0 }, { 0.0, 2.0 / squareSteps, 1.0 / squareSteps, 0.0 }, { 0.0, 0.0, 1.0 / intervalCount, 0.0 }, { 0.0, 0.0, 0.0, 1.0 } })));
		final R064Store catmullMatrix = ((R064Store) R064Store.FACTORY.copy(RawStore.wrap(new double[][] { { -1.0, 3.0, -3.0, 1.0 }, { 3.0, -6.0, 0.0, 4.0 }, { -3.0, 3.0, 3.0, 1.0 }, { 1.0, 0.0, 0.0, 0.0 } })));

		// Divided by 6, each column holds the uniform cubic B-spline weights of one power of t.
		// Each column sums to 0 except the constant one, which sums to 1.
		catmullMatrix.modifyAll(PrimitiveMath.DIVIDE.by(6.0));
		basis = catmullMatrix.multiply(hermiteMatrix);
		cachedDegree = intervalCount;
	}

	private static ArrayList interpolateCurve(ArrayList<Point3f> p1, ArrayList<Point3f> p2, ArrayList<Point3f> p3, ArrayList<Point3f> p4, final int resolution) {

		ArrayList<ArrayList<Point3f>> results = new ArrayList();

		// Loops over p3's size, so the other three lists need at least as many points.
		for (int seg = 0; seg < p3.size(); seg++) {
			final Point3f p1seg = p1.get(seg);
			final Point3f p2seg = p2.get(seg);
			final Point3f p3seg = p3.get(seg);
			final Point3f p4seg = p4.get(seg);
			ArrayList<Point3f> segpoints = new ArrayList<Point3f>();

			for (int t = 0; t < resolution; t++) {

				// tt runs from 0 to (resolution-1)/resolution, so the first sample equals p2 and
				// p3 itself is never reached; tttt holds t squared and ttt holds t cubed.
				float tt = t / (float) resolution;
				float tttt = tt * tt;
				float ttt = tttt * tt;

				final float x = 0.5f * (2.0f * p2seg.x + (p3seg.x - p1seg.x) * tt + (2.0f * p1seg.x - 5.0f * p2seg.x + 4.0f * p3seg.x - p4seg.x) * tttt + (3.0f * p2seg.x - p1seg.x - 3.0f * p3seg.x + p4seg.x) * ttt);
				final float y = 0.5f * (2.0f * p2seg.y + (p3seg.y - p1seg.y) * tt + (2.0f * p1seg.y - 5.0f * p2seg.y + 4.0f * p3seg.y - p4seg.y) * tttt + (3.0f * p2seg.y - p1seg.y - 3.0f * p3seg.y + p4seg.y) * ttt);
				final float z = 0.5f * (2.0f * p2seg.z + (p3seg.z - p1seg.z) * tt + (2.0f * p1seg.z - 5.0f * p2seg.z + 4.0f * p3seg.z - p4seg.z) * tttt + (3.0f * p2seg.z - p1seg.z - 3.0f * p3seg.z + p4seg.z) * ttt);

				segpoints.add(new Point3f(x, y, z));
			}

			results.add(segpoints);
		}
		return results;
	}

	private static ArrayList evaluateBezier(ArrayList<Point3f> p1, ArrayList<Point3f> p2, ArrayList<Point3f> p3, ArrayList<Point3f> p4, final int resolution) {

		ArrayList<ArrayList<Point3f>> results = new ArrayList<ArrayList<Point3f>>();

		for (int seg = 0; seg < p3.size(); seg++) {
			final Point3f p1seg = p1.get(seg);
			final Point3f p2seg = p2.get(seg);
			final Point3f p3seg = p3.get(seg);
			final Point3f p4seg = p4.get(seg);
			// Because of those column sums, the fourth row of ones makes qw come out as 1.
			final R064Store intmat = (R064Store) R064Store.FACTORY.copy(RawStore.wrap(new double[][] { { p1seg.x, p2seg.x, p3seg.x, p4seg.x }, { p1seg.y, p2seg.y, p3seg.y, p4seg.y }, { p1seg.z, p2seg.z, p3seg.z, p4seg.z }, { 1.0, 1.0, 1.0, 1.0 } }));
			final R064Store inpmat = (R064Store) R064Store.FACTORY.copy(intmat.multiply(basis));
			ArrayList<Point3f> segpoints = new ArrayList<Point3f>();

			for (int t = 0; t < resolution; t++) {
				// forward differencing step
				for (int l = 3; l > 0; l--) {
					for (int k = 0; k < 4; k++) {
						inpmat.add(k, l, inpmat.doubleValue(k, l - 1));
					}
				}
				final double qw = inpmat.doubleValue(3, 3);
				final double qx = inpmat.doubleValue(0, 3);
				final double qy = inpmat.doubleValue(1, 3);
				final double qz = inpmat.doubleValue(2, 3);
				segpoints.add(new Point3f((float) (qx / qw), (float) (qy / qw), (float) (qz / qw)));
			}
			results.add(segpoints);
		}
		return results;
	}

	public static ArrayList interpolate(ArrayList<Point3f> p1, ArrayList<Point3f> p2, ArrayList<Point3f> p3, ArrayList<Point3f> p4, final int resolution) {

		if (Settings2.instance.tension.value) {
			return interpolateCurve(p1, p2, p3, p4, resolution);
		} else {
			// evaluateBezier reads the static basis, so it must be rebuilt for this resolution
			// first.
			updateBasis(resolution);
			return evaluateBezier(p1, p2, p3, p4, resolution);
		}
	}

	public static ArrayList interpolatePoint(Point3f p1, Point3f p2, Point3f p3, Point3f p4, final int resolution) {

		ArrayList<Point3f> A = new ArrayList(0);
		A.add(p1);
		ArrayList<Point3f> B = new ArrayList(0);
		B.add(p2);
		ArrayList<Point3f> C = new ArrayList(0);
		C.add(p3);
		ArrayList<Point3f> D = new ArrayList(0);
		D.add(p4);

		if (Settings2.instance.tension.value) {
			return (ArrayList) interpolateCurve(A, B, C, D, resolution).get(0);
		} else {
			updateBasis(resolution);
			return (ArrayList) evaluateBezier(A, B, C, D, resolution).get(0);
		}
	}
}
