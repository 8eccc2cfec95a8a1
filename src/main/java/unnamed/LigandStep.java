package unnamed;

/**
 * Gives the lowest locants to the branches (substituents and characteristic groups) together.
 */
public final class LigandStep extends NamingStep {

	@Override
	protected final Object process(Chain2 c) {
		SymbolList locants = new SymbolList();
		for (int i = 0; i < c.size(); i++) {
			for (int k = 0; k < ((ChainNode) c.get(i)).getBranches().size(); k++) {
				locants.add(new Locant(i));
			}
		}
		return locants;
	}

	@Override
	protected final Object selectBest(Object[] data) {
		return lowest(data);
	}
}
