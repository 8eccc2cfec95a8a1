/*
 * A line along z from -6 to 6 with a two-stroke tip at each end, 0.3 long and 0.1 to either side
 * in x; five segments from ten vertices, each with a zero normal.
 */
package unnamed;

import java.util.ArrayList;

public final class WireMesh extends BufferedMesh {

    public WireMesh() {
        drawAsLines = true;
        float[] vs = {
            0, 0, -6, +0.1f, 0, -5.7f,
            0, 0, -6, -0.1f, 0, -5.7f,
            0, 0, -6,  0,    0,  6,
            0, 0,  6, +0.1f, 0,  5.7f,
            0, 0,  6, -0.1f, 0,  5.7f,
        };
        ArrayList<Float> vs2;
        vs2 = new ArrayList<>(30);
        for (float f : vs) vs2.add(f);
        ArrayList<Float> ns2 = new ArrayList<>(30);
        for (int i = 0; i < 30; i++) ns2.add(0f);
        setData(vs2, ns2, null);
    }
}
