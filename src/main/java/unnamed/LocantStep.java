package unnamed;

import java.util.HashMap;

/**
 * Prefers the chains with the most of a characteristic group (any group of the map when none is given), then the
 * longest of them, then the lowest locants of the group: the chain atoms bonded to an atom of the group, or for a
 * group with a carbon atom (acid, ester) to its carbon.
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
		locants.add(new Locant(-c.size()));
		for (int i = 0; i < c.size(); i++) {
			for (Object o : outsideNeighbors(c, ((ChainNode) c.get(i)).getAtom())) {
				AtomPair pair = (AtomPair) this.groupMap.get(o);
				if (pair != null && (this.group == null || ((FunctionalGroup) pair.getFirst()).isSameType(this.group))
						&& (((FunctionalGroup) pair.getFirst()).getAcidSuffix() == null || "C".equals(((Atom2) o).getElement()))) {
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
