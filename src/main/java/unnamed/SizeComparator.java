/*
 * Orders AtomPair objects by ascending size of their second-element list, so smaller groups sort
 * first.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Comparator;

final class SizeComparator implements Comparator {

	@Override
	public final int compare(Object pair0, Object pair1) {

		AtomPair p0 = (AtomPair) pair0, p1 = (AtomPair) pair1;
		return ((ArrayList) p0.getSecond()).size() - ((ArrayList) p1.getSecond()).size();
	}
}
