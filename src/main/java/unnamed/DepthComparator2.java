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
        final Annotated element1 = (Annotated) object1;
        final Annotated element2 = (Annotated) object2;

        return element1.getDepth() - element2.getDepth();
    }
}
