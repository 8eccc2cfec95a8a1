package unnamed;

/**
 * Directions of an {@link OrderedComparator}.
 */
public final class SortDirection {

    public static final int ASCENDING = 0;
    public static final int DESCENDING = 1;
    /** The order the compared items give, not reversed. */
    public static final int NATURAL = 2;

}
