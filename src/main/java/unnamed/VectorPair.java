package unnamed;

import javax.vecmath.Vector3f;

/**
 * A simple way to store two vectors in one object.
 */
public final class VectorPair {
    
    // objects are mutable
    public Vector3f first;
    public Vector3f second;
    
    /**
     * Creates a vector pair from two given vectors.
     * @param first first vector
     * @param second second vector
     */
    public VectorPair(Vector3f first, Vector3f second) {
        // The given references are stored, not copied, so later edits to either vector show
        // through the pair.
        this.first = first;
        this.second = second;
    }
}
