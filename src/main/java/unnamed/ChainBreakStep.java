package unnamed;

/**
 * Breaks the last ties by the names built for the chains: the name first in alphabetical order, comparing the
 * letters only or, when exact, the whole names.
 */
public final class ChainBreakStep extends NamingStep {

	private final boolean exact;

	public ChainBreakStep(boolean exact) {
		this.exact = exact;
	}

	@Override
	protected final Object process(Chain2 c) {
		String name = c.getFullName() != null ? c.getFullName() : String.valueOf(c.getName());
		return this.exact ? name : name.replaceAll("[^a-zA-Z]", "").toLowerCase();
	}

	@Override
	protected final Object selectBest(Object[] data) {
		String best = null;
		for (Object o : data) {
			if (best == null || ((String) o).compareTo(best) < 0) {
				best = (String) o;
			}
		}
		return best;
	}
}
