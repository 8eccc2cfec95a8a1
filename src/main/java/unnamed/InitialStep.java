package unnamed;

/**
 * Gives the lowest locants to the free valences: the atom a substituent is attached by and the radical centres
 * (chains with more radical centres first).
 */
public final class InitialStep extends NamingStep {

	@Override
	protected final Object process(Chain2 c) {
		SymbolList locants = new SymbolList();
		for (int i = 0; i < c.size(); i++) {
			if (((ChainNode) c.get(i)).getAtom().getRadicalCount() > 0 || c.getAttachmentBond() != null && i == c.getCount()) {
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
