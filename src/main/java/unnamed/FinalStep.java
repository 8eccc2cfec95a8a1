/*
 * Builds a locant for each branch on each chain node, pairing the node index with the negated
 * branch length, then keeps the lowest result. Negating the length makes a larger branch rank
 * lower.
 */
package unnamed;

/**
 * Gives the lowest locants to the largest branches.
 */
public final class FinalStep extends NamingStep {

	@Override
	protected final Object process(Chain2 c) {
		SymbolList locants = new SymbolList();
		for (int i = 0; i < c.size(); i++) {
			for (Object branch : ((ChainNode) c.get(i)).getBranches()) {
				locants.add(new Locant(i, new Locant(-((Chain2) branch).size())));
			}
		}
		return locants;
	}

	@Override
	protected final Object selectBest(Object[] data) {
		return lowest(data);
	}
}
