package unnamed;

import java.util.Comparator;

/**
 * A variant of Comparator with direction support.
 *
 */
public abstract class OrderedComparator implements Comparator {

    /**
     * Default Constructor.
     */
    public OrderedComparator() { this(SortDirection.ASCENDING); }

    /**
     * Constructor with sort direction.
     *
     * @param direction  The sort direction for the comparision.
     */
    public OrderedComparator(final int direction) { this.direction = direction; }

    //Implemented methods

    public int compare(final Object object1, final Object object2) {
        // Subclasses define only compareItems. Sort code calls compare, which applies the
        // direction here.
        int result = compareItems(object1, object2);
        // Only DESCENDING flips the sign. NATURAL, ASCENDING and any other value keep
        // compareItems' own order.
        if (this.direction == SortDirection.DESCENDING) { result = -result; }

        return result;
    }

    //Abstract Methods

    /**
     * Generalized comparison method.
     *
     * @param object1  The first object.
     * @param object2  The second object.
     * @return         The comparative value for the two objects.  Negative indicates that the first is smaller, 0 will be equal, and positive indicates that the first is larger.
     */
    protected abstract int compareItems(final Object object1, final Object object2);

    //Properties
    private int direction;
}
