package unnamed;

import java.util.ArrayList;

/**
 * Torus lying in the XZ plane, drawn as the solid aromatic ring circle. Its tube radius is the ring radius divided
 * by the label detail, so that the canvas rebuilds it when that detail changes.
 */
public final class TextMesh extends BufferedMesh {
	private final int resolution;

	/**
	 * @param radius radius of the ring
	 * @param resolution ratio of the ring radius to the tube radius
	 * @param sides segments around the tube
	 * @param segments segments around the ring
	 */
	public TextMesh(float radius, int resolution, int sides, int segments) {
		this.resolution = resolution;
		float tube = radius / Math.max(resolution, 1);
		ArrayList vertices = new ArrayList(3 * (segments + 1) * (sides + 1));
		ArrayList normals = new ArrayList(3 * (segments + 1) * (sides + 1));
		ArrayList indices = new ArrayList(6 * segments * sides);
		for (int i = 0; i <= segments; i++) {
			double theta = 2 * Math.PI * i / segments;
			float cosTheta = (float) Math.cos(theta);
			float sinTheta = (float) Math.sin(theta);
			for (int j = 0; j <= sides; j++) {
				double phi = 2 * Math.PI * j / sides;
				float cosPhi = (float) Math.cos(phi);
				float sinPhi = (float) Math.sin(phi);
				addFloats(normals, cosPhi * cosTheta, sinPhi, cosPhi * sinTheta);
				addFloats(vertices, (radius + tube * cosPhi) * cosTheta, tube * sinPhi, (radius + tube * cosPhi) * sinTheta);
			}
		}
		for (int i = 0; i < segments; i++) {
			for (int j = 0; j < sides; j++) {
				int a = i * (sides + 1) + j;
				int b = a + sides + 1;
				indices.add(a);
				indices.add(a + 1);
				indices.add(b);
				indices.add(b);
				indices.add(a + 1);
				indices.add(b + 1);
			}
		}
		setData(vertices, normals, indices);
	}

	public final int getResolution() {
		return this.resolution;
	}
}
