package unnamed;

/**
 * Gives the lowest locants to the skeletal atoms that bear no hydrogen (substituted or unsaturated positions).
 */
public final class CarbonStep extends NamingStep {

	@Override
	protected final Object process(Chain2 c) {
		SymbolList locants = new SymbolList();
		for (int i = 0; i < c.size(); i++) {
			if (((ChainNode) c.get(i)).getAtom().getImplicitHydrogenCount() == 0) {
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
