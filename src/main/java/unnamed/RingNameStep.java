package unnamed;

/**
 * Prefers the contracted names of rings (phen for benzen) where they are candidates.
 */
public final class RingNameStep extends NamingStep {

	@Override
	protected final Object process(Chain2 c) {
		return Integer.valueOf(c.isAlternate() ? 0 : 1);
	}

	@Override
	protected final Object selectBest(Object[] data) {
		return least(data);
	}
}
