package unnamed;

/**
 * Prefers the acyclic chains that end with carbon atoms at both ends (and with sulfur atoms when sulfanyl groups are
 * dropped, so that sulfur is a chain atom); rings have no ends and all count as ending well.
 */
public final class TerminalStep extends NamingStep {

	private final boolean sulfurEnds;

	public TerminalStep(boolean sulfurEnds) {
		this.sulfurEnds = sulfurEnds;
	}

	@Override
	protected final Object process(Chain2 c) {
		if (c.isEmpty() || c.isCyclic() || c.getName() != null) {
			return Integer.valueOf(c.isEmpty() ? 0 : 2);
		}
		return Integer.valueOf(score(((ChainNode) c.get(0)).getAtom()) + score(((ChainNode) c.get(c.size() - 1)).getAtom()));
	}

	private int score(Atom2 atom) {
		return "C".equals(atom.getElement()) || this.sulfurEnds && "S".equals(atom.getElement()) ? 1 : 0;
	}

	@Override
	protected final Object selectBest(Object[] data) {
		return most(data);
	}
}
