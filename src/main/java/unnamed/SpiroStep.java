package unnamed;

/**
 * Gives the lowest locants to the spiro atoms (atoms of two rings that share no bond).
 */
public final class SpiroStep extends NamingStep {

	@Override
	protected final Object process(Chain2 c) {
		SymbolList locants = new SymbolList();
		for (int i = 0; i < c.size(); i++) {
			Atom2 atom = ((ChainNode) c.get(i)).getAtom();
			boolean fused = false;
			for (Bond2 bond : atom.getBonds()) {
				fused |= bond.getRings().size() > 1;
			}
			if (atom.getRings().size() > 1 && !fused) {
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
