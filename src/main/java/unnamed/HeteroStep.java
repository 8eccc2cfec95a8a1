package unnamed;

/**
 * Prefers the chains with the most heteroatoms (atoms other than carbon).
 */
public final class HeteroStep extends NamingStep {

	@Override
	protected final Object process(Chain2 c) {
		return Integer.valueOf(c.size() - c.getUnitCount());
	}

	@Override
	protected final Object selectBest(Object[] data) {
		return most(data);
	}
}
