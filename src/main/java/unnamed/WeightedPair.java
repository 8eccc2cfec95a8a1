package unnamed;

/**
 * A pair of vectors with a weight, ordered by that weight.
 */
public final class WeightedPair implements Comparable {
    
    // object properties are mutable
    public VectorPair pair;
    public double weight;

    /**
     * An object with a pair of vectors, and a weight.
     * @param pair identifying pair
     * @param weight weight value
     */
    public WeightedPair(VectorPair pair, double weight) {
        this.pair = pair;
        this.weight = weight;
    }
    
    /**
     * Compares weighted pairs by their weights.
     * @param obj WeightedPair to compare to
     * @return positive if this weight is greater, 
     * negative if it is smaller, zero if equal
     */
    @Override
    public final int compareTo(Object obj) {
        WeightedPair compared = (WeightedPair) obj;
        // Double.compare orders NaN above every weight and -0.0 below 0.0. A non-WeightedPair
        // argument throws ClassCastException.
        return Double.compare(this.weight, compared.weight);
    }
}
