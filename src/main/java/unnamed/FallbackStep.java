package unnamed;

/**
 * Prefers rings to acyclic chains when both remain.
 */
public final class FallbackStep extends NamingStep {

	@Override
	protected final Object process(Chain2 c) {
		return Integer.valueOf(c.isEmpty() || ((ChainNode) c.get(0)).getAtom().getRings().isEmpty() ? 0 : 1);
	}

	@Override
	protected final Object selectBest(Object[] data) {
		return most(data);
	}
}
