/*
 * Orders atoms by depth, ascending by default.
 */
package unnamed;

/**
 * An ordered comparator using element depth.
 *
 */
public final class DepthComparator2 extends OrderedComparator {

    public DepthComparator2() { this(SortDirection.ASCENDING); }

    private DepthComparator2(final int direction) { super(direction); }

    //Implemented Methods
    public final int compareItems(final Object object1, final Object object2) {
        final Atom2 element1 = (Atom2) object1;
        final Atom2 element2 = (Atom2) object2;

        // Subtraction gives a negative, zero or positive result; depths 2 and 5 give -3, so the
        // depth-2 atom sorts first.
        return element1.getDepth() - element2.getDepth();
    }
}
