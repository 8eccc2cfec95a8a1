/*
 * A single point at the origin with a zero normal, drawn in point mode.
 */
package unnamed;

import java.util.ArrayList;

public final class PointMesh extends BufferedMesh {

    public PointMesh() {
        drawAsPoints = true;
        ArrayList<Float> vs = new ArrayList<>(6);
        for (int i = 0; i < 3; i++) vs.add(0f);
        ArrayList<Float> ns = new ArrayList<>(6);
        for (int i = 0; i < 3; i++) ns.add(0f);
        setData(vs, ns, null);
    }
}
