package unnamed;

/**
 * Prefers the chains with the most double bonds.
 */
public final class OrderStep extends NamingStep {

	@Override
	protected final Object process(Chain2 c) {
		return Integer.valueOf(c.getDoubleBonds().size());
	}

	@Override
	protected final Object selectBest(Object[] data) {
		return most(data);
	}
}
