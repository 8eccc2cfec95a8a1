/*
 * Turns a list of residues into a smoothed tube along the backbone. buildSections makes one
 * section per residue, using its sugar atom as the position and its base atom as the side point,
 * adds any cap sections, computes frames and curves, then trims the ends. buildMesh hands those
 * sections to a TubeMesh2 and commits its buffers, and render draws that mesh, so the three must
 * run in that order.
 */
package unnamed;

import com.jogamp.opengl.GL2;

import java.util.ArrayList;

import javax.vecmath.Point3f;

public final class CoilRibbon extends ArrowGeometry {
    private final ArrayList<Residue> points;
    private final ArrayList<RibbonResidue> sections = new ArrayList<RibbonResidue>();
    private final float radius;
    private TubeMesh2 myMesh;
    private ArrowGeometry startCap = null;
    private ArrowGeometry endCap = null;

    public CoilRibbon(ArrayList<Residue> points, float radius) {
        super(points);
        this.points = points;
        this.radius = radius;
    }

    @Override
    protected final Point3f[] startPoints() {
        return null;
    }

    @Override
    protected final Point3f[] endPoints() {
        return null;
    }

    public final void buildSections() {
        // A three-residue coil with either cap unset is skipped by all three build and render
        // methods, so sections and the mesh are never touched.
        if (points.size() == 3 && (startCap == null || endCap == null)) {
            return;
        }

        sections.clear();

        // The start cap adds its sections before the residue sections (true) and the end cap after
        // them (false), so frames and curves run across the joins.
        if (startCap != null) {
            startCap.buildArrow(sections, true);
        }

        for (int i = 0; i < points.size(); i++) {
            Residue residue = points.get(i);
            RibbonResidue section = new RibbonResidue(residue.getType());
            section.getPosition().set(
                    residue.getSugarAtom().getX(), residue.getSugarAtom().getY(), residue.getSugarAtom().getZ());
            section.getSidePoint().set(
                    residue.getBaseAtom().getX(), residue.getBaseAtom().getY(), residue.getBaseAtom().getZ());
            sections.add(section);
        }

        if (endCap != null) {
            endCap.buildArrow(sections, false);
        }

        if (sections.isEmpty()) {
            return;
        }

        // Each frame is built toward the next section's position, so the last section gets none.
        for (int i = 0; i < sections.size() - 1; i++) {
            sections.get(i).computeFrame(sections.get(i + 1).getPosition());
        }

        // Curves need two sections before and one after. With ten sections, indices 2 to 6 get
        // curves.
        for (int i = 2; i < sections.size() - 3; i++) {
            sections.get(i).computeCurve(sections.get(i - 2), sections.get(i - 1),
                    sections.get(i + 1), Settings2.instance.curveResolution.value);
        }

        // Drop the three extra sections at each end
        for (int i = 0; i < 3; i++) {
            // With ten sections, the survivors are the original indices 3 to 6, and all of them
            // got a curve, which TubeMesh2 reads for every section.
            sections.remove(0);
            sections.remove(sections.size() - 1);
        }
    }

    public final void buildMesh() {
        if (points.size() == 3 && (startCap == null || endCap == null)) {
            return;
        }

        // Each call builds a new mesh from the current sections, replacing any earlier one.
        myMesh = new TubeMesh2(sections);
        myMesh.buildRings();

        for (GeometryBuffers current : myMesh.getMeshes()) {
            current.commit();
        }
    }

    public final void render(GL2 gl, LightingShader state, ShapeCache context, MatrixStack pvm) {
        if (points.size() == 3 && (startCap == null || endCap == null)) {
            return;
        }

        // Only the chain color scheme sets the specular color, from hueColor(radius).
        if (Settings2.instance.colorScheme.value == ColorScheme.CHAIN.getCode()) {
            state.setMaterialSpecularColor(gl, hueColor(radius));
        }
        // myMesh stays null until buildMesh has run.
        myMesh.render(gl, state);
    }

    public final void setStartCap(ArrowGeometry startCap) {
        this.startCap = startCap;
    }

    public final void setEndCap(ArrowGeometry endCap) {
        this.endCap = endCap;
    }
}
