package unnamed;

/**
 * Prefers the chains that end with carbon atoms at both ends (and with sulfur atoms when sulfanyl groups are
 * dropped, so that sulfur is a chain atom).
 */
public final class TerminalStep extends NamingStep {

	private final boolean sulfurEnds;

	public TerminalStep(boolean sulfurEnds) {
		this.sulfurEnds = sulfurEnds;
	}

	@Override
	protected final Object process(Chain2 c) {
		if (c.isEmpty()) {
			return Integer.valueOf(0);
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
