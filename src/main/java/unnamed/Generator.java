package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Builds the triangle mesh of the 0 level of a {@link ScalarField} (polygonalization by a subclass), then smooths it
 * and gives it normals. Vertices where the surface crosses a grid edge are shared by the triangles around them.
 * Settings: the smoothing algorithm (palette: 0 Laplacian, 1 HC, 2 Taubin), the number of smoothing passes
 * (resolution) and the normals (scheme: 0 none, 1 flat, 2 smooth).
 */
public abstract class Generator {
	protected final ScalarField source;
	private final ArrayList<Float> positions = new ArrayList<>();
	private final ArrayList<Integer> triangles = new ArrayList<>();
	private final HashMap<Long, Integer> crossings = new HashMap<>();
	private int palette;
	private int resolution;
	private int scheme;
	private boolean dirty = true;
	private ArrayList<Float> vertices, normals, alternateVertices, alternateNormals;
	private ArrayList<Integer> alternateIndices;

	public Generator(ScalarField source) {
		this.source = source;
	}

	/**
	 * Polygonalizes the field.
	 */
	public final void generate() {
		this.positions.clear();
		this.triangles.clear();
		this.crossings.clear();
		if (this.source.getValues() != null) {
			this.polygonize(this.source instanceof Grid ? ((Grid) this.source).getGridValues() : this.source.getValues(), this.source.getDimensions());
		}
		this.dirty = true;
	}

	/**
	 * Adds the triangles of the 0 level of the field, with {@link #crossing(float[], int, int)} and
	 * {@link #addTriangle(int, int, int, float, float, float)} and
	 * {@link #addQuad(int, int, int, int, float, float, float)}.
	 *
	 * @param field the field at each sample, negative inside
	 * @param n the number of samples along x, y and z
	 */
	protected abstract void polygonize(float[] field, int[] n);

	/**
	 * @param a,b two samples whose values have different signs
	 * @return the vertex where the surface crosses the line between the two samples
	 */
	protected final int crossing(float[] field, int a, int b) {
		long key = Math.min(a, b) * (long) field.length + Math.max(a, b);
		Integer vertex = this.crossings.get(key);
		if (vertex == null) {
			float t = field[a] / (field[a] - field[b]);
			float[] pa = this.position(a), pb = this.position(b);
			vertex = this.positions.size() / 3;
			for (int c = 0; c < 3; c++) {
				this.positions.add(pa[c] + t * (pb[c] - pa[c]));
			}
			this.crossings.put(key, vertex);
		}
		return vertex;
	}

	/**
	 * @return the position of a sample
	 */
	protected final float[] position(int sample) {
		int[] n = this.source.getDimensions();
		return new float[] { this.source.getXAxis().getLower() + sample % n[0] * this.source.getXAxis().getStep(),
				this.source.getYAxis().getLower() + sample / n[0] % n[1] * this.source.getYAxis().getStep(),
				this.source.getZAxis().getLower() + sample / (n[0] * n[1]) * this.source.getZAxis().getStep() };
	}

	/**
	 * @return the position of a vertex
	 */
	protected final float[] vertex(int index) {
		return new float[] { this.positions.get(index * 3), this.positions.get(index * 3 + 1), this.positions.get(index * 3 + 2) };
	}

	/**
	 * Adds a new vertex at a position.
	 *
	 * @return its index
	 */
	protected final int addVertex(float x, float y, float z) {
		this.positions.add(x);
		this.positions.add(y);
		this.positions.add(z);
		return this.positions.size() / 3 - 1;
	}

	/**
	 * Adds a triangle, wound so that it faces the given outward direction.
	 */
	protected final void addTriangle(int a, int b, int c, float outX, float outY, float outZ) {
		float[] n = this.faceNormal(this.positions, a, b, c);
		boolean flip = n[0] * outX + n[1] * outY + n[2] * outZ < 0;
		this.triangles.add(a);
		this.triangles.add(flip ? c : b);
		this.triangles.add(flip ? b : c);
	}

	/**
	 * Adds a quad as two triangles, both wound so that the quad faces the given outward direction.
	 */
	protected final void addQuad(int a, int b, int c, int d, float outX, float outY, float outZ) {
		float[] pa = this.vertex(a), pb = this.vertex(b), pc = this.vertex(c), pd = this.vertex(d);
		float ux = pc[0] - pa[0], uy = pc[1] - pa[1], uz = pc[2] - pa[2];
		float vx = pd[0] - pb[0], vy = pd[1] - pb[1], vz = pd[2] - pb[2];
		boolean flip = (uy * vz - uz * vy) * outX + (uz * vx - ux * vz) * outY + (ux * vy - uy * vx) * outZ < 0;
		int second = flip ? d : b, fourth = flip ? b : d;
		this.triangles.add(a);
		this.triangles.add(second);
		this.triangles.add(c);
		this.triangles.add(a);
		this.triangles.add(c);
		this.triangles.add(fourth);
	}

	public final void setPalette(int palette) {
		this.dirty |= this.palette != palette;
		this.palette = palette;
	}

	public final void setResolution(int resolution) {
		this.dirty |= this.resolution != resolution;
		this.resolution = resolution;
	}

	public final void setScheme(int scheme) {
		this.dirty |= this.scheme != scheme;
		this.scheme = scheme;
	}

	/**
	 * @return x, y and z of each smoothed vertex, shared by its triangles
	 */
	public final ArrayList<Float> getVertices() {
		this.build();
		return this.vertices;
	}

	/**
	 * @return the smooth normal of each vertex, none when normals are off
	 */
	public final ArrayList<Float> getNormals() {
		this.build();
		return this.normals;
	}

	public final ArrayList<Integer> getIndices() {
		return this.triangles;
	}

	/**
	 * @return x, y and z of the three corners of each triangle, not shared
	 */
	public final ArrayList<Float> getAlternateVertices() {
		this.build();
		return this.alternateVertices;
	}

	/**
	 * @return the face normal at each corner of {@link #getAlternateVertices()}
	 */
	public final ArrayList<Float> getAlternateNormals() {
		this.build();
		return this.alternateNormals;
	}

	public final ArrayList<Integer> getAlternateIndices() {
		this.build();
		return this.alternateIndices;
	}

	private void build() {
		if (!this.dirty) {
			return;
		}
		this.dirty = false;
		int count = this.positions.size() / 3;
		ArrayList<Float> smoothed = this.smooth(count);
		this.vertices = smoothed;
		float[] sums = new float[count * 3];
		this.alternateVertices = new ArrayList<>(this.triangles.size() * 3);
		this.alternateNormals = new ArrayList<>(this.triangles.size() * 3);
		this.alternateIndices = new ArrayList<>(this.triangles.size());
		for (int t = 0; t < this.triangles.size(); t += 3) {
			float[] n = this.faceNormal(smoothed, this.triangles.get(t), this.triangles.get(t + 1), this.triangles.get(t + 2));
			float length = (float) Math.sqrt(n[0] * n[0] + n[1] * n[1] + n[2] * n[2]);
			for (int corner = 0; corner < 3; corner++) {
				int vertex = this.triangles.get(t + corner);
				for (int c = 0; c < 3; c++) {
					sums[vertex * 3 + c] += n[c];
					this.alternateVertices.add(smoothed.get(vertex * 3 + c));
					this.alternateNormals.add(length == 0 ? 0 : n[c] / length);
				}
				this.alternateIndices.add(t + corner);
			}
		}
		if (this.scheme == 0) {
			this.normals = null;
		} else {
			this.normals = new ArrayList<>(count * 3);
			for (int v = 0; v < count; v++) {
				float length = (float) Math.sqrt(sums[v * 3] * sums[v * 3] + sums[v * 3 + 1] * sums[v * 3 + 1] + sums[v * 3 + 2] * sums[v * 3 + 2]);
				for (int c = 0; c < 3; c++) {
					this.normals.add(length == 0 ? 0 : sums[v * 3 + c] / length);
				}
			}
		}
	}

	/**
	 * @return the cross product of the edges of a triangle: its normal weighted by twice its area
	 */
	private float[] faceNormal(ArrayList<Float> points, int a, int b, int c) {
		float ux = points.get(b * 3) - points.get(a * 3), uy = points.get(b * 3 + 1) - points.get(a * 3 + 1), uz = points.get(b * 3 + 2) - points.get(a * 3 + 2);
		float vx = points.get(c * 3) - points.get(a * 3), vy = points.get(c * 3 + 1) - points.get(a * 3 + 1), vz = points.get(c * 3 + 2) - points.get(a * 3 + 2);
		return new float[] { uy * vz - uz * vy, uz * vx - ux * vz, ux * vy - uy * vx };
	}

	/**
	 * Moves the vertices towards the middle of their neighbours: Laplacian smoothing, the HC algorithm of Vollmer,
	 * Mencl and M&uuml;ller (which pushes the points back towards where they were, against shrinking) or Taubin's
	 * shrink-free &lambda;|&mu; smoothing.
	 */
	private ArrayList<Float> smooth(int count) {
		float[] original = new float[count * 3];
		for (int i = 0; i < original.length; i++) {
			original[i] = this.positions.get(i);
		}
		if (this.resolution <= 0 || count == 0) {
			return this.positions;
		}
		ArrayList<Integer>[] neighbours = new ArrayList[count];
		for (int v = 0; v < count; v++) {
			neighbours[v] = new ArrayList<>(6);
		}
		for (int t = 0; t < this.triangles.size(); t += 3) {
			for (int corner = 0; corner < 3; corner++) {
				int a = this.triangles.get(t + corner), b = this.triangles.get(t + (corner + 1) % 3);
				if (!neighbours[a].contains(b)) {
					neighbours[a].add(b);
					neighbours[b].add(a);
				}
			}
		}
		float[] points = original.clone();
		for (int pass = 0; pass < this.resolution; pass++) {
			switch (this.palette) {
				case 1: {
					float[] averaged = this.average(points, neighbours, 1);
					float[] pushes = new float[points.length];
					for (int i = 0; i < points.length; i++) {
						pushes[i] = averaged[i] - points[i];
					}
					float[] pushAverages = this.average(pushes, neighbours, 1);
					for (int i = 0; i < points.length; i++) {
						points[i] = averaged[i] - (0.5f * pushes[i] + 0.5f * pushAverages[i]);
					}
					break;
				}
				case 2:
					points = this.average(this.average(points, neighbours, 0.5f), neighbours, -0.53f);
					break;
				default:
					points = this.average(points, neighbours, 1);
			}
		}
		ArrayList<Float> result = new ArrayList<>(points.length);
		for (float value : points) {
			result.add(value);
		}
		return result;
	}

	/**
	 * @return each point moved by the factor towards the mean of its neighbours
	 */
	private float[] average(float[] points, ArrayList<Integer>[] neighbours, float factor) {
		float[] result = points.clone();
		for (int v = 0; v < neighbours.length; v++) {
			if (!neighbours[v].isEmpty()) {
				for (int c = 0; c < 3; c++) {
					float sum = 0;
					for (int n : neighbours[v]) {
						sum += points[n * 3 + c];
					}
					result[v * 3 + c] += factor * (sum / neighbours[v].size() - points[v * 3 + c]);
				}
			}
		}
		return result;
	}
}
