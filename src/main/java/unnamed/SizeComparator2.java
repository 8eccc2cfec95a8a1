package unnamed;

/**
 * An odered comparator for molecular rings that compares size.
 *
 */
public final class SizeComparator2 extends OrderedComparator {

    public SizeComparator2() { this(SortDirection.ASCENDING); }

    /**
     * @param ascending The sort direction.
     */
    public SizeComparator2(final int ascending) { super(ascending); }

    //Implemented Methods
    public final int compareItems(final Object object1, final Object object2) {
        final Ring ringC = (Ring) object1;
        final Ring ringD = (Ring) object2;

        // Ring size is the atom count, so smaller rings come first by default. Equal sizes return
        // 0, so a stable sort keeps their input order.
        return ringC.getAtoms().size() - ringD.getAtoms().size();
    }
}
