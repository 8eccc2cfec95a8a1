package unnamed;

/**
 * Gives the lowest locants to the simple substituents, the terminal atoms bonded to the chain (halogens, methyl,
 * hydroxy); does nothing when the rule is turned off.
 */
public final class PrefixStep extends NamingStep {

	private final boolean enabled;

	public PrefixStep(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	protected final Object process(Chain2 c) {
		SymbolList locants = new SymbolList();
		for (int i = 0; this.enabled && i < c.size(); i++) {
			for (Object o : outsideNeighbors(c, ((ChainNode) c.get(i)).getAtom())) {
				if (((Atom2) o).getBonds().size() == 1) {
					locants.add(new Locant(i));
				}
			}
		}
		return locants;
	}

	@Override
	protected final Object selectBest(Object[] data) {
		return lowest(data);
	}
}
