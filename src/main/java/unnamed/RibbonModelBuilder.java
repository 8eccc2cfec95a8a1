/*
 * Builds and draws a backbone tube and base markers for each residue list of a chain. init turns
 * each residue into a SurfaceTriangle that holds the sugar and base atom positions and, when
 * present, the N9, C6 and C5 positions, links each entry to the next, triangulates the interior
 * entries and trims the ends. dispose wraps each trimmed list in a RibbonStrip and commits its
 * buffers, and render draws the strips. Because the segments list carries the data between these
 * steps, dispose must follow init.
 */
package unnamed;

import com.jogamp.opengl.GL2;

import java.util.ArrayList;

import gui.threed.Camera;

public class RibbonModelBuilder extends RenderableObject {

	/**
	 * The segment lists that make up this model.
	 */
	private final ArrayList<ArrayList<SurfaceTriangle>> segments = new ArrayList<>();

	/**
	 * The strips built from the segment lists.
	 */
	private final ArrayList<RibbonStrip> models = new ArrayList<>();

	/**
	 * The residue data.
	 */
	private final Chain data;

	public RibbonModelBuilder(Chain data) {
		this.data = data;

		// center() is called before init() reads any atom coordinates.
		data.center();

		init();
	}

	/**
	 * Builds the segments for this model.
	 */
	@Override
	public final void init() {
		segments.clear();

		for (ArrayList ribbon0 : (ArrayList<ArrayList>) data.getResidueLists()) {
			// A list is kept only if its residue at index 3 has an upper-cased type among the
			// MaterialEntry keys; a list with fewer than four residues makes get(3) throw.
			if (!MaterialEntry.entries.containsKey(((Residue) ribbon0.get(3)).getType().toUpperCase())) {
				continue;
			}

			ArrayList<SurfaceTriangle> potriangleentry0 = new ArrayList<>(ribbon0.size());
			for (int _i = 0; _i < ribbon0.size(); _i++) {
				Residue potriangleodeeo0 = (Residue) ribbon0.get(_i);
				SurfaceTriangle potriangle0 = new SurfaceTriangle(potriangleodeeo0.getType());
				potriangle0.getPointA().set(potriangleodeeo0.getSugarAtom().getX(),
				        potriangleodeeo0.getSugarAtom().getY(), potriangleodeeo0.getSugarAtom().getZ());
				potriangle0.getPointB().set(potriangleodeeo0.getBaseAtom().getX(),
				        potriangleodeeo0.getBaseAtom().getY(), potriangleodeeo0.getBaseAtom().getZ());

				// Points C, D and E are filled only when an N9 atom exists, and in that case the
				// C6 and C5 atoms must exist too; otherwise these points keep the values the
				// constructor gave them.
				if (potriangleodeeo0.getN9Atom() != null) {
					potriangle0.getPointC().set(potriangleodeeo0.getN9Atom().getX(),
					        potriangleodeeo0.getN9Atom().getY(), potriangleodeeo0.getN9Atom().getZ());
					potriangle0.getPointD().set(potriangleodeeo0.getC6Atom().getX(),
					        potriangleodeeo0.getC6Atom().getY(), potriangleodeeo0.getC6Atom().getZ());
					potriangle0.getPointE().set(potriangleodeeo0.getC5Atom().getX(),
					        potriangleodeeo0.getC5Atom().getY(), potriangleodeeo0.getC5Atom().getZ());
				}

				potriangleentry0.add(potriangle0);
			}

			if (!potriangleentry0.isEmpty()) {
				for (int _i = 0; _i < potriangleentry0.size() - 1; _i++) {
					potriangleentry0.get(_i).updateGeometry(
					        potriangleentry0.get(_i + 1).getPointA());
				}

				// Interior entries 2 to size-4 are triangulated, each one using two neighbours
				// before it and one after it.
				for (int _i = 2; _i < potriangleentry0.size() - 3; _i++) {
					potriangleentry0.get(_i).triangulate(potriangleentry0.get(_i - 2),
					        potriangleentry0.get(_i - 1), potriangleentry0.get(_i + 1),
					        Settings2.instance.backboneSplineResolution.value);
				}

				// Remove the two first and three last segments, which got no
				// spline.
				for (int _i = 0; _i < 3; _i++) {
					// Two removals from the front and three from the back leave exactly the
					// triangulated entries, so 10 entries keep indices 2 to 6.
					if (_i < 2) {
						potriangleentry0.remove(0);
					}
					potriangleentry0.remove(potriangleentry0.size() - 1);
				}
			}
			segments.add(potriangleentry0);
		}
	}

	/**
	 * Builds the strip meshes for the segment lists.
	 */
	@Override
	public final void dispose() {
		models.clear();

		for (ArrayList<SurfaceTriangle> rs : segments) {
			// buildMesh reads the first entry, so each trimmed list must be non-empty, which takes
			// at least six residues; the strip keeps this same list object.
			RibbonStrip rs1 = new RibbonStrip(rs);
			rs1.buildMesh();

			for (GeometryBuffers rm : rs1.getMeshes()) {
				rm.commit();
			}

			models.add(rs1);
		}
	}

	/**
	 * Renders the ribbon model.
	 */
	@Override
	public final void render(GL2 gl, LightingShader shader, ShapeCache shapes, MatrixStack matrices,
	        Camera camera) {
		// Only the showBackbone setting gates drawing here; each strip sets its own colour and
		// model-view matrix.
		if (!Settings2.instance.showBackbone.value) {
			return;
		}

		for (RibbonStrip dm : models) {
			dm.draw(gl, shader, shapes, matrices);
		}
	}

	public final ArrayList getSegments() {
		return segments;
	}
}
