/*
 * Builds a two-vertex line mesh running from the origin to (0, 1, 0), a single unit segment along
 * y, with zero normals.
 */
package unnamed;

import java.util.ArrayList;

public final class AxesMesh extends BufferedMesh {

    public AxesMesh() {
        drawAsLines = true;
        ArrayList<Float> vs = new ArrayList<>(6);
        for (int i = 0; i < 6; i++) vs.add((i == 4) ? 1f : 0f);
        ArrayList<Float> ns = new ArrayList<>(6);
        for (int i = 0; i < 6; i++) ns.add(0f);
        setData(vs, ns, null);
    }
}
