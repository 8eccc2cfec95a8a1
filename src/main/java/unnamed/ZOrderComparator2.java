/*
 * Orders bonds by the integer z_order entry in their property maps, ascending by default.
 */
package unnamed;

import java.util.Map;

/**
 * An ordered comparator for bonds, using the z_order property.
 *
 */
public final class ZOrderComparator2 extends OrderedComparator {

    public ZOrderComparator2() { this(SortDirection.ASCENDING); }

    private ZOrderComparator2(final int direction) { super(direction); }

    //Implemented Methods
    public final int compareItems(final Object object1, final Object object2) {
        final Bond2 bondC = (Bond2) object1;
        final Bond2 bondD = (Bond2) object2;

        final Map attributesA = bondC.getProperties();
        final Map attributesB = bondD.getProperties();

        // A missing key counts as -1, so such bonds sort before those with z_order 0 or more; a
        // value that is not an integer string makes parseInt throw NumberFormatException.
        return (attributesA.containsKey("z_order") ? Integer.parseInt((String) attributesA.get("z_order")) : -1) - (attributesB.containsKey("z_order") ? Integer.parseInt((String) attributesB.get("z_order")) : -1);
    }
}
