/*
 * Collects vertex, normal, texture-coordinate and color lists that callers fill through the
 * getters, then hands them to the inherited mesh setters in commit.
 */
package unnamed;

import java.util.ArrayList;

public final class GeometryBuffers extends BufferedMesh {

	public int count = 0;

	private final ArrayList vertices2 = new ArrayList();
	private final ArrayList normals2 = new ArrayList();
	private final ArrayList texCoords = new ArrayList();
	private final ArrayList colors2 = new ArrayList();

	private int bufferCount = 0;

	public final ArrayList getVertices2() {
		return vertices2;
	}

	public final ArrayList getNormals2() {
		return normals2;
	}

	public final ArrayList getColors2() {
		return colors2;
	}

	public final ArrayList getTexCoords() {
		return texCoords;
	}

	public final void commit() {

		setData(vertices2, normals2, texCoords);
		// An empty color list skips setColors entirely.
		if (!colors2.isEmpty()) {
			setColors(colors2);
		}
	}
}
