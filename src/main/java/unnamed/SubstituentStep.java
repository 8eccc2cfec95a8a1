package unnamed;

/**
 * Prefers the chains with the most substituents (atoms bonded to the chain from outside).
 */
public final class SubstituentStep extends NamingStep {

	@Override
	protected final Object process(Chain2 c) {
		return Integer.valueOf(c.getTerminals().getMin().size());
	}

	@Override
	protected final Object selectBest(Object[] data) {
		return most(data);
	}
}
