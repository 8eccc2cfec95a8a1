package unnamed;

/**
 * Gives the lowest locants to the substituent atoms of the highest atomic number.
 */
public final class SeniorityStep extends NamingStep {

	@Override
	protected final Object process(Chain2 c) {
		SymbolList locants = new SymbolList();
		for (int i = 0; i < c.size(); i++) {
			for (Object o : outsideNeighbors(c, ((ChainNode) c.get(i)).getAtom())) {
				Element2 element = (Element2) AtomTypes.types.get(((Atom2) o).getElement());
				locants.add(new Locant(i, new Locant(element == null ? 0 : -element.getAtomicNumber())));
			}
		}
		return locants;
	}

	@Override
	protected final Object selectBest(Object[] data) {
		return lowest(data);
	}
}
