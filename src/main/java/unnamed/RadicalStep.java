/*
 * Collects one locant for each chain position whose atom has at least one radical; lowest then
 * picks among the candidate lists.
 */
package unnamed;

/**
 * Gives the lowest locants to the radical centres.
 */
public final class RadicalStep extends NamingStep {

	@Override
	protected final Object process(Chain2 c) {
		SymbolList locants = new SymbolList();
		for (int i = 0; i < c.size(); i++) {
			if (((ChainNode) c.get(i)).getAtom().getRadicalCount() > 0) {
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
