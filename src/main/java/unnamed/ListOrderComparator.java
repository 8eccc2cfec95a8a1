package unnamed;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * Orders groups of atoms by descending atomic number of the first atom's type, then
 * by descending size, then by the earliest position of any of their atoms in a
 * reference list.
 *
 */
final class ListOrderComparator implements Comparator
{
	/**
	 * Keeps the given list itself, so later changes to it change the ordering.
	 */
	ListOrderComparator(ArrayList order)
	{
		this.order = order;
	}

    @Override
    public final int compare(Object first, Object second)
	{
		ArrayList firstGroup = (ArrayList)first;
		ArrayList secondGroup = (ArrayList)second;
		// Both groups must be non-empty.
		Element2 firstElement = (Element2)AtomTypes.types.get(((Atom2)firstGroup.get(0)).getElement());
		Element2 secondElement = (Element2)AtomTypes.types.get(((Atom2)secondGroup.get(0)).getElement());
		if (firstElement != null && secondElement != null && firstElement != secondElement) return secondElement.getAtomicNumber() - firstElement.getAtomicNumber();
		else if (firstGroup.size() != secondGroup.size()) return secondGroup.size() - firstGroup.size();
		else {
			// Uses each group's earliest position, such as 4 from positions 4 and 7. An atom
			// missing from the order list gives -1, which sorts that group first among ties.
			int firstIndex = Integer.MAX_VALUE;
			for (Atom2 atom : (ArrayList<Atom2>)firstGroup) {
				firstIndex = Math.min(firstIndex, this.order.indexOf(atom));
			}

			int secondIndex = Integer.MAX_VALUE;
			for (Atom2 atom : (ArrayList<Atom2>)secondGroup) {
				secondIndex = Math.min(secondIndex, this.order.indexOf(atom));
			}

			return firstIndex - secondIndex;
		}// if
	}// compare

	private ArrayList order;
}// class ListOrderComparator
