package unnamed;

/**
 * Surface nets: every grid cell the surface passes through gets one vertex, at the mean of the points where the
 * surface crosses the cell's edges, and every grid edge the surface crosses gets a quad joining the vertices of the
 * four cells around it.
 */
public final class ParametricGenerator extends Generator {

	public ParametricGenerator(ScalarField source) {
		super(source);
	}

	@Override
	protected final void polygonize(float[] field, int[] n) {
		int[] steps = { 1, n[0], n[0] * n[1] };
		int[] cellVertex = new int[field.length];
		for (int k = 0; k < n[2] - 1; k++) {
			for (int j = 0; j < n[1] - 1; j++) {
				for (int i = 0; i < n[0] - 1; i++) {
					int base = i + j * steps[1] + k * steps[2];
					cellVertex[base] = this.cellVertex(field, base, steps);
				}
			}
		}
		int[] index = new int[3];
		for (index[2] = 0; index[2] < n[2]; index[2]++) {
			for (index[1] = 0; index[1] < n[1]; index[1]++) {
				for (index[0] = 0; index[0] < n[0]; index[0]++) {
					int sample = index[0] + index[1] * steps[1] + index[2] * steps[2];
					for (int axis = 0; axis < 3; axis++) {
						int u = (axis + 1) % 3, v = (axis + 2) % 3;
						if (index[axis] == n[axis] - 1 || index[u] == 0 || index[v] == 0 || index[u] == n[u] - 1 || index[v] == n[v] - 1
								|| (field[sample] < 0) == (field[sample + steps[axis]] < 0)) {
							continue;
						}
						int a = cellVertex[sample], b = cellVertex[sample - steps[u]], c = cellVertex[sample - steps[u] - steps[v]], d = cellVertex[sample - steps[v]];
						float sign = field[sample] < 0 ? 1 : -1;
						float[] out = { axis == 0 ? sign : 0, axis == 1 ? sign : 0, axis == 2 ? sign : 0 };
						this.addQuad(a, b, c, d, out[0], out[1], out[2]);
					}
				}
			}
		}
	}

	/**
	 * @return the vertex of a cell, -1 when the surface does not pass through it
	 */
	private int cellVertex(float[] field, int base, int[] steps) {
		float x = 0, y = 0, z = 0;
		int count = 0;
		for (int corner = 0; corner < 8; corner++) {
			int a = base + (corner & 1) * steps[0] + (corner >> 1 & 1) * steps[1] + (corner >> 2) * steps[2];
			for (int axis = 0; axis < 3; axis++) {
				if ((corner >> axis & 1) == 0) {
					int b = a + steps[axis];
					if ((field[a] < 0) != (field[b] < 0)) {
						float t = field[a] / (field[a] - field[b]);
						float[] pa = this.position(a), pb = this.position(b);
						x += pa[0] + t * (pb[0] - pa[0]);
						y += pa[1] + t * (pb[1] - pa[1]);
						z += pa[2] + t * (pb[2] - pa[2]);
						count++;
					}
				}
			}
		}
		return count == 0 ? -1 : this.addVertex(x / count, y / count, z / count);
	}
}
