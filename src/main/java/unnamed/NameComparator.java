package unnamed;

/**
 * A comparator that compares the name strings for two elements.
 *
 */
public final class NameComparator extends OrderedComparator {

    /**
     * Default Constructor.
     */
    public NameComparator() { this(SortDirection.ASCENDING); }

    private NameComparator(final int ascending) { super(ascending); }

    //Implemented Methods
    public final int compareItems(final Object object1, final Object object2) {
        final Element2 elementA = (Element2) object1;
        final Element2 elementB = (Element2) object2;

        // String.compareTo is case-sensitive and compares UTF-16 code units, so "Zinc" sorts
        // before "argon". A null name throws.
        return elementA.getName().compareTo(elementB.getName());
    }
}
