/*
 * Turns each chain into its indicated-hydrogen locants and compares them with lowest.
 */
package unnamed;

import java.util.Collections;

/**
 * Gives the lowest locants to the indicated hydrogens.
 */
public final class HydrogenStep extends NamingStep {

	@Override
	protected final Object process(Chain2 c) {
		SymbolList locants = new SymbolList();
		locants.addAll(c.getIndicatedHydrogens());
		// Sorting puts each chain's locants in ascending order before the lists are compared.
		Collections.sort(locants);
		return locants;
	}

	@Override
	protected final Object selectBest(Object[] data) {
		return lowest(data);
	}
}
