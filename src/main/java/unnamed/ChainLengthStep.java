package unnamed;

/**
 * Prefers the chains with the most skeletal atoms.
 */
public final class ChainLengthStep extends NamingStep {

	@Override
	protected final Object process(Chain2 c) {
		return Integer.valueOf(c.size());
	}

	@Override
	protected final Object selectBest(Object[] data) {
		return most(data);
	}
}
