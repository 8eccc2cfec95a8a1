package unnamed;

/**
 * Prefers the chains with the most radical centres (free valences count with the principal groups).
 */
public final class InitialStep extends NamingStep {

	@Override
	protected final Object process(Chain2 c) {
		int count = 0;
		for (Object o : c) {
			if (((ChainNode) o).getAtom().getRadicalCount() > 0) {
				count++;
			}
		}
		return Integer.valueOf(count);
	}

	@Override
	protected final Object selectBest(Object[] data) {
		return most(data);
	}
}
