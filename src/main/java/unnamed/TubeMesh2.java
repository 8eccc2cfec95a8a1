/*
 * Sweeps a ring of backboneSides points around every curve point of every section to make tube
 * vertices and normals. It then joins neighbouring rings into triangles and closes each buffer
 * with flat fan caps. Output is split across several GeometryBuffers once one holds over 65000
 * vertex floats, and a section is repeated so the pieces join. startNormal carries each ring's
 * orientation to the next so successive rings stay aligned. buildRings must run before render,
 * which uploads each buffer on first use and then draws it.
 */
package unnamed;

import com.jogamp.opengl.GL2;

import java.util.ArrayList;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

import org.ojalgo.matrix.store.MatrixStore;
import org.ojalgo.matrix.store.R064Store;

public final class TubeMesh2 {
    private final ArrayList<RibbonResidue> sections;
    private final ArrayList<GeometryBuffers> meshes = new ArrayList<GeometryBuffers>();

    public TubeMesh2(ArrayList<RibbonResidue> sections) {
        this.sections = sections;
    }

    public final void buildRings() {
        GeometryBuffers current = null;
        final int circleSegments = Settings2.instance.backboneSides.value;
        // Every section's curve is taken to have this same size, since the index loops below count
        // fineSegments*circleSegments vertices per section.
        final int fineSegments = sections.get(0).getCurve().size();
        Vector3f startNormal = new Vector3f(1, 0, 0);
        for (int i = 0; i < sections.size(); i++) {
            // Splits once the buffer holds over 65000 floats, three per vertex. After a split, i
            // steps back so the previous section is written again as the new buffer's first
            // section, letting its rings join the next section.
            if (current == null || current.getVertices2().size() > 65000) {
                if (!meshes.isEmpty()) {
                    i--;
                }
                meshes.add(current = new GeometryBuffers());
            }
            RibbonResidue residue = sections.get(i);
            // count is the number of sections in this buffer and bounds the index loops below.
            current.count++;

            for (int j = 0; j < fineSegments; j++) {
                Point3f curvePoint = residue.getCurve().get(j);
                Point3f nextPoint;
                // A section's last curve point aims at the next section's first point. The tube's
                // very last point aims back at its predecessor, and that tangent is then negated
                // so it still points forward.
                if (j == fineSegments - 1) {
                    if (i == sections.size() - 1) {
                        nextPoint = residue.getCurve().get(j - 1);
                    } else {
                        nextPoint = sections.get(i + 1).getCurve().get(0);
                    }
                } else {
                    nextPoint = residue.getCurve().get(j + 1);
                }
                Vector3f tangent = new Vector3f(nextPoint);
                tangent.sub(curvePoint);
                if (i == sections.size() - 1 && j == fineSegments - 1) {
                    tangent.scale(-1f);
                }

                Vector3f currentNormal = new Vector3f();
                // The normal is perpendicular to both the tangent and the previous ring's
                // orientation. A zero cross product, where the tangent is parallel to startNormal,
                // is left unnormalized.
                currentNormal.cross(tangent, startNormal);
                if (currentNormal.length() != 0) {
                    currentNormal.normalize();
                }

                double angle = 2 * Math.PI / circleSegments;
                // q rotates one step of 2π/circleSegments about the tangent. N is the halved
                // normal, stored as a column with a fourth component of 0.
                R064Store q = RotationMatrices.rotation(tangent, angle);
                MatrixStore N = (MatrixStore) R064Store.FACTORY.column(new Comparable[]{
                        Float.valueOf(currentNormal.x / 2), Float.valueOf(currentNormal.y / 2),
                        Float.valueOf(currentNormal.z / 2), Integer.valueOf(0)});
                Vector3f mostParallel = null;
                float smallestAngle = Float.POSITIVE_INFINITY;
                for (int k = 0; k < circleSegments; k++) {
                    // The first side is the unrotated normal and each later side is rotated one
                    // more step, so with 8 sides they sit 45 degrees apart.
                    if (k != 0) N = q.multiply(N);

                    Vector3f side = new Vector3f(
                            N.floatValue(0, 0), N.floatValue(1, 0), N.floatValue(2, 0));

                    // The side closest in angle to startNormal becomes the next ring's
                    // startNormal.
                    if (mostParallel == null || startNormal.angle(side) < smallestAngle) {
                        mostParallel = side;
                        smallestAngle = startNormal.angle(side);
                    }

                    // Normals are stored before the scale below, which changes side in place.
                    current.getNormals2().add(side.x);
                    current.getNormals2().add(side.y);
                    current.getNormals2().add(side.z);
                    side.scale(Settings2.instance.backboneDiameter.value / 2.0F);

                    current.getVertices2().add(curvePoint.x + side.x);
                    current.getVertices2().add(curvePoint.y + side.y);
                    current.getVertices2().add(curvePoint.z + side.z);
                }

                startNormal = mostParallel;
            }
        }

        // Indices go into getTexCoords and count vertices from 0 within each buffer.
        for (int i = 0; i < meshes.size(); i++) {
            current = meshes.get(i);

            for (int j = 0; j < current.count - 1; j++) {
                // start is the first vertex of section j within this buffer.
                int start = j * fineSegments * circleSegments;

                // The buffer's first ring is closed with a fan of circleSegments-2 triangles
                // around vertex start.
                if (j == 0) {
                    for (int k = 0; k < circleSegments - 2; k++) {
                        current.getTexCoords().add(start);
                        current.getTexCoords().add(start + 2 + k);
                        current.getTexCoords().add(start + 1 + k);
                    }
                }

                // Each ring is joined to the ring circleSegments vertices later with two triangles
                // per side, so section j's last ring joins section j+1's first ring.
                for (int k = 0; k < fineSegments; k++) {
                    int offset = start + k * circleSegments;
                    for (int l = 0; l < circleSegments; l++) {
                        int vertex = offset + l;
                        // The last side wraps to the ring's first vertex. With circleSegments 8
                        // and offset 0, vertex 7 gives triangles 15, 7, 8 and 7, 0, 8.
                        if (l == circleSegments - 1) {
                            int correction = -(vertex - offset);
                            current.getTexCoords().add(vertex + circleSegments);
                            current.getTexCoords().add(vertex + correction - 1 + circleSegments);
                            current.getTexCoords().add(vertex + correction + circleSegments);
                            current.getTexCoords().add(vertex);
                            current.getTexCoords().add(vertex + correction);
                            current.getTexCoords().add(vertex + 1);
                        } else {
                            current.getTexCoords().add(vertex);
                            current.getTexCoords().add(vertex + circleSegments + 1);
                            current.getTexCoords().add(vertex + circleSegments);
                            current.getTexCoords().add(vertex);
                            current.getTexCoords().add(vertex + 1);
                            current.getTexCoords().add(vertex + circleSegments + 1);
                        }
                    }
                }

                // After the last pair, start moves to the first ring of the buffer's final
                // section, which gets a fan wound opposite to the first cap.
                if (j == current.count - 2) {
                    start += fineSegments * circleSegments;
                    for (int k = 0; k < circleSegments - 2; k++) {
                        current.getTexCoords().add(start);
                        current.getTexCoords().add(start + 1 + k);
                        current.getTexCoords().add(start + 2 + k);
                    }
                }
            }
        }
    }

    public final void render(GL2 gl, LightingShader state) {
        for (GeometryBuffers buffers : meshes) {
            // Each buffer is uploaded only once, then bound, drawn and unbound on every call.
            if (!buffers.isUploaded()) {
                buffers.upload(gl);
            }
            buffers.bindAttributes(gl, state);
            buffers.draw(gl);
            buffers.unbindAttributes(gl, state);
        }
    }

    public final ArrayList<GeometryBuffers> getMeshes() {
        return meshes;
    }
}
