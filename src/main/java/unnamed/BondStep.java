/*
 * Ranks candidate chain numberings by the sorted locants of their triple bonds, and the lowest
 * list wins.
 */
package unnamed;

import java.util.Collections;

/**
 * Gives the lowest locants to the triple bonds.
 */
public final class BondStep extends NamingStep {

	@Override
	protected final Object process(Chain2 c) {
		SymbolList locants = new SymbolList();
		for (Object o : c.getBondEntries()) {
			// Each bond entry pairs a locant with a bond order, and only order 3 counts.
			if (((Integer) ((OrbitResult) o).getSecond()).intValue() == 3) {
				locants.add(((OrbitResult) o).getFirst());
			}
		}
		Collections.sort(locants);
		return locants;
	}

	@Override
	protected final Object selectBest(Object[] data) {
		return lowest(data);
	}
}
