package unnamed;

import java.nio.IntBuffer;

/**
 * Mesh writer that counts triangles.
 */
public final class TriangleCounter extends MeshWriter {
	/** The primitive count. */
	private int primitiveCount;
	/** The fall-back count. */
	private int fallbackCount;

	/**
	 * Constructs a triangle counter.
	 */
	public TriangleCounter() {
		// Nothing is written; this writer only counts.
		super(null);
	}

	@Override
	public final void write(BufferedMesh mesh) {
		try {
			// Three coordinates per vertex, so 12 remaining floats count as 4. Only the buffer's
			// remaining elements are counted.
			primitiveCount += mesh.getVertices().remaining() / 3;
			IntBuffer indices = mesh.getIndices();
			if (indices == null) {
				// Without indices, n vertices count as n - 2 triangles. Example: 4 vertices give
				// 2.
				fallbackCount += mesh.getVertices().remaining() / 3 - 2;
			} else {
				fallbackCount += indices.remaining() / 3;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Gets the primitive count.
	 */
	public final int getPrimitiveCount() {
		return primitiveCount;
	}

	/**
	 * Gets the fall-back count.
	 */
	public final int getFallbackCount() {
		return fallbackCount;
	}
}
