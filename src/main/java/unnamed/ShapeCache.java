/*
 * Owns the shared primitive GPU meshes that rendering code fetches through getters. createMeshes,
 * called with a current GL context, rebuilds every mesh whose detail comes from settings, deleting
 * the old GL buffers first, and builds the fixed meshes only once. It also clears the enabled
 * flag, which only setEnabled sets back.
 */
package unnamed;

import com.jogamp.opengl.GL2;

import java.util.ArrayList;

import javax.vecmath.Point2f;

public final class ShapeCache {
    
    /**
     * Created with the cache and not uploaded here; getViewState returns it unchanged.
     */
    private final VertexBufferMesh viewState = new VertexBufferMesh();
    
    private UvSphere body;
    private PointMesh pointMesh;
    private Icosahedron discMesh;
    private CylinderMesh lineA;
    private CylinderMesh lineB;
    private CylinderMesh lineC;
    private SphereMesh flat;
    private SphereMesh2 sphere;
    private CubeMesh cone;
    private TextMesh label;
    private DiscMesh plane;
    private PolygonPrism arrowHead;
    private PolygonPrism arrowTail;
    private TriangleMesh triangle;
    private AxesMesh axes;
    private SquareMesh square;
    
    private boolean enabled = true;

    public ShapeCache() {}
    
    public final boolean getEnabled() {
        return enabled;
    }
    
    public final void setEnabled(boolean flag) {
        enabled = flag;
    }

    /**
     * Deletes the previous label's buffers before replacing it so rebuilding does not leave old GL
     * buffers behind.
     */
    public final void createLabel(GL2 gl) {
        if (label != null) label.deleteBuffers(gl);
        label = new TextMesh(1, Settings2.instance.labelDetail.value, Settings2.instance.cylinderDetail.value, Settings2.instance.cylinderDetail.value);
        label.upload(gl);
    }

    public final void createMeshes(GL2 gl) {
        // Turned off during rebuilding and not restored by this method.
        enabled = false;
        
        if (body != null) body.deleteBuffers(gl);
        body = new UvSphere(1, Settings2.instance.sphereDetail.value, Settings2.instance.sphereDetail.value, true);
        body.upload(gl);
        
        // Point, icosahedron, cube, triangle, arrow tail, axes and square meshes take no settings,
        // so they are built only on the first call.
        if (pointMesh == null) {
            pointMesh = new PointMesh();
            pointMesh.upload(gl);
        }
        
        if (discMesh == null) {
            discMesh = new Icosahedron();
            discMesh.upload(gl);
        }
        
        // lineA and lineB share the cylinder detail and differ only in the last constructor flag;
        // lineC uses the secondary detail setting.
        if (lineA != null) lineA.deleteBuffers(gl);
        lineA = new CylinderMesh(1, 1, Settings2.instance.cylinderDetail.value, false);
        lineA.upload(gl);
        
        if (lineB != null) lineB.deleteBuffers(gl);
        lineB = new CylinderMesh(1, 1, Settings2.instance.cylinderDetail.value, true);
        lineB.upload(gl);

        if (lineC != null) lineC.deleteBuffers(gl);
        lineC = new CylinderMesh(1, 1, Settings2.instance.secondaryCylinderDetail.value, true);
        lineC.upload(gl);
        
        if (flat != null) flat.deleteBuffers(gl);
        flat = new SphereMesh(1, 1, Settings2.instance.cylinderDetail.value);
        flat.upload(gl);
        
        if (sphere != null) sphere.deleteBuffers(gl);
        sphere = new SphereMesh2(Settings2.instance.sphereDetail.value, Settings2.instance.sphereDetail.value);
        sphere.upload(gl);
        
        if (cone == null) {
            cone = new CubeMesh(1, 1, 1);
            cone.upload(gl);
        }
        
        if (triangle == null) {
            triangle = new TriangleMesh();
            triangle.upload(gl);
        }
        
        createLabel(gl);
        
        if (plane != null) plane.deleteBuffers(gl);
        plane = new DiscMesh(1, Settings2.instance.cylinderDetail.value);
        plane.upload(gl);
        
        if (arrowHead != null) arrowHead.deleteBuffers(gl);
        // Arrow head outline: a half circle of radius 2 from (2,0) through negative y to (-2,0) in
        // arrowDetail steps, then up to y=4; arrowDetail 4 gives points at 0, 45, 90, 135 and 180
        // degrees plus two top corners, 7 in all.
        ArrayList<Point2f> cs = new ArrayList<>();
        cs.add(new Point2f(2, 0));
        for (int i = 1; i < Settings2.instance.arrowDetail.value; i++) {
            double a = i * Math.PI / Settings2.instance.arrowDetail.value;
            cs.add(new Point2f(2 * (float) Math.cos(a), -2 * (float) Math.sin(a)));
        }
        cs.add(new Point2f(-2, 0));
        cs.add(new Point2f(-2, 4));
        cs.add(new Point2f(2, 4));
        // Only the inner arc points, index 1 through size minus 4, get true; with 7 points that is
        // indices 1 to 3.
        boolean[] hs1 = new boolean[cs.size()];
        for (int i = 1; i < cs.size() - 3; i++) {
            hs1[i] = true;
        }
        arrowHead = new PolygonPrism(cs, 1, hs1);
        arrowHead.upload(gl);
        
        if (arrowTail == null) {
            cs = new ArrayList<>();
            cs.add(new Point2f(-1, 0));
            cs.add(new Point2f(0, 1));
            cs.add(new Point2f(1, 0));
            // All three flags stay false for the triangular tail outline.
            boolean[] hs2 = new boolean[cs.size()];
            arrowTail = new PolygonPrism(cs, 1, hs2);
            arrowTail.upload(gl);
        }
        
        if (axes == null) {
            axes = new AxesMesh();
            axes.upload(gl);
        }
        
        if (square == null) {
            square = new SquareMesh();
            square.upload(gl);
        }
    }

    public final UvSphere getBody() {
        return body;
    }

    public final CylinderMesh getLineA() {
        return lineA;
    }

    public final CylinderMesh getLineB() {
        return lineB;
    }

    public final CylinderMesh getLineC() {
        return lineC;
    }

    public final SphereMesh getFlat() {
        return flat;
    }
    
    public final AxesMesh getAxes() {
        return axes;
    }

    public final VertexBufferMesh getViewState() {
        return viewState;
    }

    public final Icosahedron getDiscMesh() {
        return discMesh;
    }

    public final PolygonPrism getArrowHead() {
        return arrowHead;
    }

    public final PolygonPrism getArrowTail() {
        return arrowTail;
    }

    public final PointMesh getPointMesh() {
        return pointMesh;
    }

    public final TextMesh getLabel() {
        return label;
    }

    public final DiscMesh getPlane() {
        return plane;
    }

    public final TriangleMesh getTriangle() {
        return triangle;
    }
    
    public final CubeMesh getCone() {
        return cone;
    }
    
    public final SphereMesh2 getSphere() {
        return sphere;
    }
    
    public final SquareMesh getSquare() {
        return square;
    }
}
