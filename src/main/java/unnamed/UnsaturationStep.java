/*
 * Scores a chain by the bond entries whose second value exceeds 1, and selectBest keeps the
 * highest through most.
 */
package unnamed;

/**
 * Prefers the chains with the most multiple bonds.
 */
public final class UnsaturationStep extends NamingStep {

	@Override
	protected final Object process(Chain2 c) {
		int count = 0;
		for (Object o : c.getBondEntries()) {
			if (((Integer) ((OrbitResult) o).getSecond()).intValue() > 1) {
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
