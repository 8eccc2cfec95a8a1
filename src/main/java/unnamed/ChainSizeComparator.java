package unnamed;

import java.util.Comparator;

/**
 * Orders chains by their number of atoms, the longest first.
 */
public final class ChainSizeComparator implements Comparator {

	@Override
	public final int compare(Object a, Object b) {
		return ((Chain2) b).size() - ((Chain2) a).size();
	}
}
