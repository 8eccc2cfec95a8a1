package unnamed;

/**
 * Prefers the chains whose branches hold the fewest atoms, so that the most atoms are in the parent.
 */
public final class ElisionStep extends NamingStep {

	@Override
	protected final Object process(Chain2 c) {
		return Integer.valueOf(branchAtoms(c));
	}

	private static int branchAtoms(Chain2 c) {
		int count = 0;
		for (Object o : c) {
			for (Object branch : ((ChainNode) o).getBranches()) {
				count += ((Chain2) branch).size() + branchAtoms((Chain2) branch);
			}
		}
		return count;
	}

	@Override
	protected final Object selectBest(Object[] data) {
		return least(data);
	}
}
