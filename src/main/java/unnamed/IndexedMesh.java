/*
 * Generic mesh whose data is passed in at construction or set later through setData.
 */
package unnamed;

import java.util.ArrayList;

public final class IndexedMesh extends BufferedMesh {

    public IndexedMesh() {}

    public IndexedMesh(ArrayList vs, ArrayList ns, ArrayList is) {
        setData(vs, ns, is);
    }
}
