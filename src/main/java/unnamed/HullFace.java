package unnamed;

import java.util.ArrayList;

import javax.vecmath.Vector3f;

/**
 * A face of a {@link ConvexHull}: the outward unit normal and, as reference,
 * the centroid of its corner points.
 */
public final class HullFace {

	private final Vector3f normal;
	/** The centroid of the corners. */
	public final Vector3f reference = new Vector3f();

	HullFace(ArrayList vertices, Vector3f normal) {
		this.normal = normal;
		for (Object vertex : vertices) {
			this.reference.add((Vector3f) vertex);
		}
		this.reference.scale(1f / vertices.size());
	}

	/** The unit normal pointing out of the hull. */
	public final Vector3f getNormal() {
		return this.normal;
	}
}
