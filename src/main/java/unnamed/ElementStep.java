package unnamed;

/**
 * Prefers the chains with the most heteroatoms in the order of seniority O, S, Se, Te, N, P, As, Sb, Bi, Si, Ge, Sn, Pb, B, Hg.
 */
public final class ElementStep extends NamingStep {

	@Override
	protected final Object process(Chain2 c) {
		SymbolList counts = new SymbolList();
		for (Object symbol : NameUtils.ringElements) {
			int count = 0;
			for (Object o : c) {
				if (symbol.equals(((ChainNode) o).getAtom().getElement())) {
					count++;
				}
			}
			counts.add(new Locant(-count));
		}
		return counts;
	}

	@Override
	protected final Object selectBest(Object[] data) {
		return lowest(data);
	}
}
