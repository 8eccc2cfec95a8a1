package unnamed;

/**
 * Marching tetrahedra: each grid cell is cut into six tetrahedra around its diagonal, the same way in every cell so
 * that neighbouring cells meet face to face, and the surface is cut out of each tetrahedron as one triangle (one
 * corner apart from the others) or a quad (two and two).
 */
public final class CubeGenerator extends Generator {
	/** The orders in which the three axes are stepped along from the first corner of a cell to the opposite one. */
	private static final int[][] PATHS = { { 0, 1, 2 }, { 0, 2, 1 }, { 1, 0, 2 }, { 1, 2, 0 }, { 2, 0, 1 }, { 2, 1, 0 } };

	public CubeGenerator(ScalarField source) {
		super(source);
	}

	@Override
	protected final void polygonize(float[] field, int[] n) {
		int[] steps = { 1, n[0], n[0] * n[1] };
		int[] corners = new int[4];
		for (int k = 0; k < n[2] - 1; k++) {
			for (int j = 0; j < n[1] - 1; j++) {
				for (int i = 0; i < n[0] - 1; i++) {
					for (int[] path : PATHS) {
						corners[0] = i + j * steps[1] + k * steps[2];
						for (int c = 0; c < 3; c++) {
							corners[c + 1] = corners[c] + steps[path[c]];
						}
						this.tetrahedron(field, corners);
					}
				}
			}
		}
	}

	private void tetrahedron(float[] field, int[] corners) {
		int[] inside = new int[4], outside = new int[4];
		int in = 0, out = 0;
		for (int corner : corners) {
			if (field[corner] < 0) {
				inside[in++] = corner;
			} else {
				outside[out++] = corner;
			}
		}
		if (in == 0 || out == 0) {
			return;
		}
		float[] direction = new float[3];
		for (int c = 0; c < in; c++) {
			float[] p = this.position(inside[c]);
			for (int a = 0; a < 3; a++) {
				direction[a] -= p[a] / in;
			}
		}
		for (int c = 0; c < out; c++) {
			float[] p = this.position(outside[c]);
			for (int a = 0; a < 3; a++) {
				direction[a] += p[a] / out;
			}
		}
		if (in == 2) {
			int ac = this.crossing(field, inside[0], outside[0]), ad = this.crossing(field, inside[0], outside[1]);
			int bc = this.crossing(field, inside[1], outside[0]), bd = this.crossing(field, inside[1], outside[1]);
			this.addQuad(ac, ad, bd, bc, direction[0], direction[1], direction[2]);
		} else {
			int[] lone = in == 1 ? inside : outside, others = in == 1 ? outside : inside;
			this.addTriangle(this.crossing(field, lone[0], others[0]), this.crossing(field, lone[0], others[1]), this.crossing(field, lone[0], others[2]),
					direction[0], direction[1], direction[2]);
		}
	}
}
