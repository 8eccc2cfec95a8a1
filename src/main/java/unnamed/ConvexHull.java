package unnamed;

import java.util.ArrayList;
import java.util.HashSet;

import javax.vecmath.Vector3f;

/**
 * The convex hull of a few points in space (such as the bond directions around
 * an atom). Every plane through three of the points that has no point on its
 * outer side bounds the hull; the points on it form one face. Points that all
 * lie in one plane give that plane, as two faces of opposite normals, and two
 * vectors spanning it.
 */
public final class ConvexHull {

	private static final float EPSILON = 1e-5f;

	private final ArrayList points;
	private final ArrayList faces = new ArrayList();
	private final ArrayList planeVectors = new ArrayList();

	/** @param points the points, as {@link Vector3f}s */
	public ConvexHull(ArrayList points) {
		this.points = points;
	}

	/**
	 * Finds the faces of the hull.
	 *
	 * @throws GeometryException when the points do not span a plane
	 */
	public final void compute() throws GeometryException {
		this.faces.clear();
		this.planeVectors.clear();
		int n = this.points.size();
		HashSet<ArrayList<Integer>> found = new HashSet<>();
		for (int i = 0; i < n; i++) {
			Vector3f a = (Vector3f) this.points.get(i);
			for (int j = i + 1; j < n; j++) {
				Vector3f u = new Vector3f((Vector3f) this.points.get(j));
				u.sub(a);
				for (int k = j + 1; k < n; k++) {
					Vector3f v = new Vector3f((Vector3f) this.points.get(k));
					v.sub(a);
					Vector3f normal = new Vector3f();
					normal.cross(u, v);
					if (normal.length() < EPSILON) {
						continue;
					}
					normal.normalize();
					float offset = normal.dot(a);
					int above = 0;
					int below = 0;
					ArrayList<Integer> onPlane = new ArrayList<>();
					ArrayList vertices = new ArrayList();
					for (int m = 0; m < n; m++) {
						float side = normal.dot((Vector3f) this.points.get(m)) - offset;
						if (side > EPSILON) {
							above++;
						} else if (side < -EPSILON) {
							below++;
						} else {
							onPlane.add(m);
							vertices.add(this.points.get(m));
						}
					}
					if (above == 0 && below == 0) {
						// all points in one plane
						u.normalize();
						Vector3f w = new Vector3f();
						w.cross(normal, u);
						this.planeVectors.add(u);
						this.planeVectors.add(w);
						Vector3f back = new Vector3f(normal);
						back.negate();
						this.faces.add(new HullFace(vertices, normal));
						this.faces.add(new HullFace(vertices, back));
						return;
					}
					if ((above == 0 || below == 0) && found.add(onPlane)) {
						if (above > 0) {
							normal.negate();
						}
						this.faces.add(new HullFace(vertices, normal));
					}
				}
			}
		}
		if (this.faces.isEmpty()) {
			throw new GeometryException("The points do not span a plane.");
		}
	}

	/** The faces found by {@link #compute()}. */
	public final ArrayList getFaces() {
		return this.faces;
	}

	/** Two vectors spanning the plane of the points when they all lie in one, else empty. */
	public final ArrayList getPlaneVectors() {
		return this.planeVectors;
	}
}
