/*
 * Outline of a unit square centered on the origin in the z=0 plane, drawn as four separate line
 * segments from eight vertices, each corner listed twice, with zero normals.
 */
package unnamed;

import java.util.ArrayList;

public final class SquareMesh extends BufferedMesh {

    public SquareMesh() {
        drawAsLines = true;
        float[] vs = {
            -0.5f,  0.5f, 0, 0.5f,  0.5f, 0,
             0.5f,  0.5f, 0, 0.5f, -0.5f, 0,
             0.5f, -0.5f, 0, -0.5f, -0.5f, 0,
            -0.5f, -0.5f, 0, -0.5f,  0.5f, 0
        };
        ArrayList<Float> vs2;
        vs2 = new ArrayList<>(30);
        for (float f : vs) vs2.add(f);
        ArrayList<Float> ns2 = new ArrayList<>(vs2.size());
        for (int i = 0; i < vs2.size(); i++) ns2.add(0f);
        setData(vs2, ns2, null);
    }
}
