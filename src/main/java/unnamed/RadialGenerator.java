package unnamed;

/**
 * Marching cubes: in each grid cell the points where the surface crosses the cell's edges are joined, face by face,
 * into closed loops, and each loop is filled with a fan of triangles. A face with two inside corners across from each
 * other is decided by the value of the field at its saddle point, from the face alone, so that both cells sharing
 * the face join it the same way.
 */
public final class RadialGenerator extends Generator {
	/** The four corners of each face of a cell, in order around it; bit 0 of a corner is x, bit 1 y, bit 2 z. */
	private static final int[][] FACES = { { 0, 2, 6, 4 }, { 1, 3, 7, 5 }, { 0, 1, 5, 4 }, { 2, 3, 7, 6 }, { 0, 1, 3, 2 }, { 4, 5, 7, 6 } };

	public RadialGenerator(ScalarField source) {
		super(source);
	}

	@Override
	protected final void polygonize(float[] field, int[] n) {
		int[] samples = new int[8];
		float[] values = new float[8];
		for (int k = 0; k < n[2] - 1; k++) {
			for (int j = 0; j < n[1] - 1; j++) {
				for (int i = 0; i < n[0] - 1; i++) {
					int inside = 0;
					for (int c = 0; c < 8; c++) {
						samples[c] = (i + (c & 1)) + n[0] * ((j + (c >> 1 & 1)) + n[1] * (k + (c >> 2)));
						values[c] = field[samples[c]];
						if (values[c] < 0) {
							inside++;
						}
					}
					if (inside != 0 && inside != 8) {
						this.cell(field, samples, values);
					}
				}
			}
		}
	}

	private void cell(float[] field, int[] samples, float[] values) {
		// the two crossing edges each crossing edge is joined to, an edge being a pair of corners a < b as a * 8 + b
		int[][] links = new int[64][];
		for (int[] face : FACES) {
			int[] edges = new int[4];
			int count = 0;
			for (int m = 0; m < 4; m++) {
				int a = face[m], b = face[(m + 1) % 4];
				edges[m] = (values[a] < 0) != (values[b] < 0) ? Math.min(a, b) * 8 + Math.max(a, b) : -1;
				count += edges[m] < 0 ? 0 : 1;
			}
			if (count == 2) {
				int first = -1;
				for (int m = 0; m < 4; m++) {
					if (edges[m] >= 0) {
						if (first < 0) {
							first = edges[m];
						} else {
							this.link(links, first, edges[m]);
						}
					}
				}
			} else if (count == 4) {
				float v0 = values[face[0]], v1 = values[face[1]], v2 = values[face[2]], v3 = values[face[3]];
				float denominator = v0 + v2 - v1 - v3;
				float saddle = denominator == 0 ? (v0 + v1 + v2 + v3) / 4 : (v0 * v2 - v1 * v3) / denominator;
				// cut off the corners on the other side than the saddle: each corner m lies between edges m - 1 and m
				boolean saddleInside = saddle < 0;
				for (int m = 0; m < 4; m++) {
					if ((values[face[m]] < 0) != saddleInside) {
						this.link(links, edges[(m + 3) % 4], edges[m]);
					}
				}
			}
		}
		boolean[] done = new boolean[64];
		int[] loop = new int[12];
		for (int start = 0; start < 64; start++) {
			if (links[start] == null || done[start]) {
				continue;
			}
			int size = 0, previous = -1, edge = start;
			while (!done[edge]) {
				done[edge] = true;
				loop[size++] = this.crossing(field, samples[edge / 8], samples[edge % 8]);
				int next = links[edge][0] != previous ? links[edge][0] : links[edge][1];
				previous = edge;
				edge = next;
			}
			for (int t = 1; t < size - 1; t++) {
				float[] out = this.gradient(samples, values, loop[0], loop[t], loop[t + 1]);
				this.addTriangle(loop[0], loop[t], loop[t + 1], out[0], out[1], out[2]);
			}
		}
	}

	private void link(int[][] links, int a, int b) {
		for (int[] pair : new int[][] { { a, b }, { b, a } }) {
			if (links[pair[0]] == null) {
				links[pair[0]] = new int[] { pair[1], -1 };
			} else {
				links[pair[0]][1] = pair[1];
			}
		}
	}

	/**
	 * @return the gradient of the field, interpolated in the cell between the corners, at the middle of a triangle:
	 *         the outward direction
	 */
	private float[] gradient(int[] samples, float[] values, int a, int b, int c) {
		float[] origin = this.position(samples[0]);
		float[] corner = this.position(samples[7]);
		float[] pa = this.vertex(a), pb = this.vertex(b), pc = this.vertex(c);
		float[] local = new float[3];
		for (int axis = 0; axis < 3; axis++) {
			local[axis] = ((pa[axis] + pb[axis] + pc[axis]) / 3 - origin[axis]) / (corner[axis] - origin[axis]);
		}
		float[] gradient = new float[3];
		for (int corner8 = 0; corner8 < 8; corner8++) {
			for (int axis = 0; axis < 3; axis++) {
				float weight = 1;
				for (int other = 0; other < 3; other++) {
					boolean high = (corner8 >> other & 1) == 1;
					weight *= other == axis ? (high ? 1 : -1) : (high ? local[other] : 1 - local[other]);
				}
				gradient[axis] += weight * values[corner8];
			}
		}
		return gradient;
	}
}
