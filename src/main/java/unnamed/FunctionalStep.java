package unnamed;

/**
 * Prefers the chains with the most characteristic groups: the branches built from functional groups or, before the
 * branches are attached, the heteroatoms bonded to the chain.
 */
public final class FunctionalStep extends NamingStep {

	@Override
	protected final Object process(Chain2 c) {
		int count = 0;
		for (Object o : c) {
			ChainNode node = (ChainNode) o;
			if (c.isBranched()) {
				for (Object branch : node.getBranches()) {
					if (((Chain2) branch).getFunctionalGroup() != null) {
						count++;
					}
				}
			} else {
				for (Object atom : outsideNeighbors(c, node.getAtom())) {
					if (!"C".equals(((Atom2) atom).getElement())) {
						count++;
					}
				}
			}
		}
		return Integer.valueOf(count);
	}

	@Override
	protected final Object selectBest(Object[] data) {
		return most(data);
	}
}
