package unnamed;

import java.util.Comparator;

/**
 * Orders naming chains by their number of atoms, the largest first, then by name.
 */
public final class NameChainComparator implements Comparator {

	@Override
	public final int compare(Object a, Object b) {
		Chain2 first = (Chain2) a;
		Chain2 second = (Chain2) b;
		if (first.size() != second.size()) {
			return second.size() - first.size();
		}
		return String.valueOf(first.getName()).compareTo(String.valueOf(second.getName()));
	}
}
