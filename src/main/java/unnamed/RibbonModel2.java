/*
 * Turns a chain's residue lists into smoothed ribbon geometry and draws it with OpenGL. init makes
 * one segment per residue from its sugar and base atom positions, computes a frame for each
 * segment, keeps neighbouring normals pointing the same way, fits splines and trims the ends.
 * dispose turns each trimmed segment list into committed ribbon meshes, and render draws those
 * meshes plus optional debug guide lines. The segments list is the state shared by these steps, so
 * dispose has to run after init, and render draws no meshes until dispose has filled the ribbons
 * list.
 */
package unnamed;

import com.jogamp.opengl.GL2;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;

import javax.vecmath.Point3f;

import gui.threed.Camera;

public class RibbonModel2 extends RenderableObject {

	public static final Citation ribbonModelsPaper;
	public static final Citation ribbonAlgorithmPaper;
	public static final Citation earlyRibbonsPaper;
	public static final Citation complexRibbonsPaper;

	static {
		// The four journal-article citation records are filled in once at class load, so the
		// public constants are complete before any instance is created.
		ribbonModelsPaper = new Citation(CitationType.JOURNAL_ARTICLE);
		ribbonModelsPaper.addAuthor(new Author("Mike", "Carson"));
		ribbonModelsPaper.setTitle("Ribbon models of macromolecules");
		ribbonModelsPaper.setJournal("J. Mol. Graphics");
		ribbonModelsPaper.setYear(1987);
		ribbonModelsPaper.setVolume(5);
		ribbonModelsPaper.setFirstPage(103);
		ribbonModelsPaper.setLastPage(106);

		ribbonAlgorithmPaper = new Citation(CitationType.JOURNAL_ARTICLE);
		ribbonAlgorithmPaper.addAuthor(new Author("Mike", "Carson"));
		ribbonAlgorithmPaper.addAuthor(new Author("Charles", "E", "Bugg"));
		ribbonAlgorithmPaper.setTitle("Algorithm for ribbon models of proteins");
		ribbonAlgorithmPaper.setJournal("J. Mol. Graphics");
		ribbonAlgorithmPaper.setYear(1986);
		ribbonAlgorithmPaper.setVolume(4);
		ribbonAlgorithmPaper.setFirstPage(121);
		ribbonAlgorithmPaper.setLastPage(122);

		earlyRibbonsPaper = new Citation(CitationType.JOURNAL_ARTICLE);
		earlyRibbonsPaper.addAuthor(new Author("Jane", "S", "Richardson"));
		earlyRibbonsPaper.setTitle("Early ribbon drawings of proteins");
		earlyRibbonsPaper.setJournal("Nat. Struct. Mol. Biol.");
		earlyRibbonsPaper.setYear(2000);
		earlyRibbonsPaper.setVolume(7);
		earlyRibbonsPaper.setFirstPage(624);
		earlyRibbonsPaper.setLastPage(625);

		complexRibbonsPaper = new Citation(CitationType.JOURNAL_ARTICLE);
		complexRibbonsPaper.addAuthor(new Author("Andreas", "Halm"));
		complexRibbonsPaper.addAuthor(new Author("Lars", "Offen"));
		complexRibbonsPaper.addAuthor(new Author("Dieter", "Fellner"));
		complexRibbonsPaper.setTitle("Visualization of Complex Molecular Ribbon Structures at Interactive Rates");
		complexRibbonsPaper.setJournal("IEEE");
		complexRibbonsPaper.setYear(2004);
		complexRibbonsPaper.setFirstPage(737);
		complexRibbonsPaper.setLastPage(744);
	}

	/**
	 * The segment lists that make up this model.
	 */
	private final ArrayList<ArrayList<RibbonSegment>> segments = new ArrayList<>();

	/**
	 * The ribbon meshes for this model.
	 */
	private final ArrayList<RibbonMesh> ribbons = new ArrayList<>();

	/**
	 * The residue data.
	 */
	private final Chain data;

	/**
	 * Creates a new {@link RibbonModel2} instance.
	 * 
	 * @param data
	 *            The residue data.
	 */
	public RibbonModel2(Chain data) {
		this.data = data;

		// center() is called before init(), so init reads the atom coordinates as they stand after
		// that call.
		data.center();

		init();
	}

	/**
	 * Builds the ribbon segments for this model.
	 */
	@Override
	public final void init() {
		// Clearing first lets init be called again without adding a second copy of every chain.
		segments.clear();

		for (ArrayList chain : (ArrayList<ArrayList>) data.getResidueLists()) {
			// The residue at index 3 decides whether the whole list is used: its upper-cased type
			// must be a ColorLibrary.colorSets key, and a list with fewer than four residues makes
			// get(3) throw.
			String l = ((Residue) chain.get(3)).getType().toUpperCase();
			if (!ColorLibrary.colorSets.containsKey(l)) {
				continue;
			}

			ArrayList<RibbonSegment> chainHelix = new ArrayList<>(chain.size());

			for (int k = 0; k < chain.size(); k++) {
				Residue r = (Residue) chain.get(k);
				// Each residue becomes one segment running from its sugar atom to its base atom;
				// isSingleLink sets the sheet flag and isDoubleLink the helix flag, and these
				// flags later choose which plane getPoints(0) returns.
				RibbonSegment rs = new RibbonSegment(r.getType());

				rs.setInSheet(r.isSingleLink());
				rs.setInHelix(r.isDoubleLink());

				rs.getStartPoint().set(r.getSugarAtom().getX(), r.getSugarAtom().getY(),
				        r.getSugarAtom().getZ());
				rs.getEndPoint().set(r.getBaseAtom().getX(), r.getBaseAtom().getY(),
				        r.getBaseAtom().getZ());

				chainHelix.add(rs);
			}

			if (!chainHelix.isEmpty()) {
				// Every segment except the last gets a frame toward the next segment's start
				// point, so the last segment keeps empty point lists until it is trimmed away.
				for (int k = 0; k < chainHelix.size() - 1; k++) {
					((RibbonSegment) chainHelix.get(k)).computeFrame(
					        ((RibbonSegment) chainHelix.get(k + 1)).getStartPoint(),
					        Settings2.instance.ribbonLineCount.value, false);
				}

				// Flip segments whose normal turns away from the previous one.
				for (int i = 1; i < chainHelix.size() - 1; i++) {
					RibbonSegment rs = ((RibbonSegment) chainHelix.get(i - 1));

					// Each segment is compared with the previous one after that one has already
					// been corrected, so the orientation carries along the chain; a normal more
					// than 90 degrees away has its points and its normal reversed, and the scaling
					// applied in computeFrame does not change the angle.
					if (rs.getNormal().angle(((RibbonSegment) chainHelix.get(i)).getNormal()) > Math.PI / 2.0) {
						((RibbonSegment) chainHelix.get(i)).reversePoints();
						((RibbonSegment) chainHelix.get(i)).getNormal().scale(-1);
					}
				}

				// Splines are fitted for indices 2 to size-4, because each one needs two segments
				// before it and one after; with 10 segments that is indices 2 to 6.
				for (int k = 2; k < chainHelix.size() - 3; k++) {
					((RibbonSegment) chainHelix.get(k)).smooth(
					        ((RibbonSegment) chainHelix.get(k - 2)),
					        ((RibbonSegment) chainHelix.get(k - 1)),
					        ((RibbonSegment) chainHelix.get(k + 1)), Settings2.instance.ribbonSplineResolution.value);
				}

				// Remove three segments from each end.
				for (int k = 0; k < 3; k++) {
					// Dropping indices 0 to 2 and the last three keeps only segments that have
					// both a frame and a spline, so 10 segments leave indices 3 to 6; a list needs
					// at least six segments, or a remove call runs out of elements.
					chainHelix.remove(0);
					chainHelix.remove(chainHelix.size() - 1);
				}
			}

			segments.add(chainHelix);
		}
	}

	/**
	 * Builds the ribbon meshes for the segment lists.
	 */
	@Override
	public final void dispose() {
		// Rebuilds every mesh from the current segment lists, so it relies on init having run;
		// clearing first discards meshes from an earlier call.
		ribbons.clear();

		for (int k = 0; k < segments.size(); k++) {
			ArrayList chain = (ArrayList) segments.get(k);

			if (Settings2.instance.lineMode.value) {
				// Line mode makes a single mesh per list, passing the list index and the list
				// count; each of its buffers is committed and then switched to line drawing.
				RibbonMesh r = new RibbonMesh(chain, k, segments.size());
				r.build();

				for (GeometryBuffers rm : (ArrayList<GeometryBuffers>) r.getBuffers()) {
					GeometryBuffers buff = rm;

					rm.commit();

					buff.setLineMode(true);
				}

				ribbons.add(r);
			} else {
				for (int i = 0; i < 2; i++) {
					RibbonMesh r = new RibbonMesh(chain, k, segments.size());

					// Fill mode builds two meshes per list whose widths are half the ribbon
					// thickness with opposite signs, so a thickness of 2 gives widths 1 and -1.
					r.setWidth(Settings2.instance.ribbonThickness.value / 2 * (i == 1 ? -1 : 1));

					r.build();

					for (GeometryBuffers rm : (ArrayList<GeometryBuffers>) r.getBuffers()) {
						rm.commit();
					}

					ribbons.add(r);
				}
			}
		}
	}

	/**
	 * Renders the ribbon model.
	 */
	@Override
	public final void render(GL2 gl, LightingShader shader, ShapeCache shapes, MatrixStack matrices,
	        Camera camera) {
		// Nothing is drawn when ribbons are hidden or the protein representation setting is above
		// 1.
		if (!Settings2.instance.showRibbons.value || Settings2.instance.proteinRepresentation.value > 1) {
			return;
		}

		if (AppOptions.debugDisplayRibbonGuides.value) {
			shapes.getAxes().upload(gl);

			gl.glLineWidth(2f);

			shader.setDiffuseColor(gl, Color.GREEN);

			shapes.getAxes().bindAttributes(gl, shader);

			for (Iterator it = segments.iterator(); it.hasNext();) {
				ArrayList chain = (ArrayList) it.next();

				for (Iterator itr = chain.iterator(); itr.hasNext();) {
					RibbonSegment seg = (RibbonSegment) itr.next();

					// Each guide runs from the first point to the last point of the segment's
					// lower plane, getPoints(2).
					ArrayList llt = seg.getPoints(2);
					SegmentRenderer.drawSegment(gl, shader, shapes, matrices, (Point3f) llt.get(0),
					        (Point3f) llt.get(llt.size() - 1));
				}
			}

			shapes.getAxes().unbindAttributes(gl, shader);
		}

		// The model-view matrix is set once here, after the guides, before any mesh is drawn.
		shader.setModelView(gl, matrices.getMatrix());

		if (Settings2.instance.lineMode.value) {
			gl.glLineWidth(Settings2.instance.ribbonLineWidth.value);
		}

		for (RibbonMesh dm : ribbons) {
			dm.draw(gl, shader, shapes, matrices);
		}
	}

	/**
	 * Returns the live list, so a caller that changes it changes what dispose and render use.
	 */
	public final ArrayList getSegments() {
		return segments;
	}
}
