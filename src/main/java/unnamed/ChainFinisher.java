package unnamed;

/**
 * Prefers the chains that run to the ends of the skeleton: the most chain ends that have no other neighbour than
 * the chain and hydrogen; rings have no ends and all count as finished.
 */
public final class ChainFinisher extends NamingStep {

	@Override
	protected final Object process(Chain2 c) {
		if (c.isEmpty() || c.isCyclic() || c.getName() != null) {
			return Integer.valueOf(c.isEmpty() ? 0 : 2);
		}
		int count = outsideNeighbors(c, ((ChainNode) c.get(0)).getAtom()).isEmpty() ? 1 : 0;
		if (c.size() > 1 && outsideNeighbors(c, ((ChainNode) c.get(c.size() - 1)).getAtom()).isEmpty()) {
			count++;
		}
		return Integer.valueOf(count);
	}

	@Override
	protected final Object selectBest(Object[] data) {
		return most(data);
	}
}
