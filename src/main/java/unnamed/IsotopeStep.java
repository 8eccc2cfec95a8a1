package unnamed;

/**
 * Gives the lowest locants to the isotopically modified atoms, hydrogen isotopes included.
 */
public final class IsotopeStep extends NamingStep {

	@Override
	protected final Object process(Chain2 c) {
		SymbolList locants = new SymbolList();
		for (int i = 0; i < c.size(); i++) {
			Atom2 atom = ((ChainNode) c.get(i)).getAtom();
			if (atom.getIsotope() != -1 || atom.getProperties().containsKey("iupac_hIsotopes")) {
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
