/*
 * Orders Element2 values by ascending atomic number by subtracting the two numbers.
 */
package unnamed;

import java.util.Comparator;

final class ElementComparator implements Comparator {

    @Override
    public final int compare(final Object o, final Object o2) {
        return ((Element2) o).getAtomicNumber() - ((Element2) o2).getAtomicNumber();
    }

}
