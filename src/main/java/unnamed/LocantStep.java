package unnamed;

import java.util.HashMap;

/**
 * Gives the most and then the lowest locants to a characteristic group: the chain atoms bonded to an atom of that
 * group (any group of the map when none is given). Chains with more of these groups come first.
 */
public final class LocantStep extends NamingStep {

	/** each atom of a characteristic group mapped to its pair (FunctionalGroup, atoms) */
	private final HashMap groupMap;
	private final FunctionalGroup group;

	public LocantStep(HashMap groupMap, FunctionalGroup group) {
		this.groupMap = groupMap;
		this.group = group;
	}

	@Override
	protected final Object process(Chain2 c) {
		SymbolList locants = new SymbolList();
		for (int i = 0; i < c.size(); i++) {
			for (Object o : outsideNeighbors(c, ((ChainNode) c.get(i)).getAtom())) {
				AtomPair pair = (AtomPair) this.groupMap.get(o);
				if (pair != null && (this.group == null || ((FunctionalGroup) pair.getFirst()).isSameType(this.group))) {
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
