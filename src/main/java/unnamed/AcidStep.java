package unnamed;

import java.util.HashMap;

/**
 * Prefers the chains that end at acid groups, so that the carbon of the acid group continues the chain (oic acid
 * rather than carboxylic acid).
 */
public final class AcidStep extends NamingStep {

	/** each atom of a characteristic group mapped to its pair (FunctionalGroup, atoms) */
	private final HashMap groupMap;
	private final FunctionalGroup group;

	public AcidStep(HashMap groupMap, FunctionalGroup group) {
		this.groupMap = groupMap;
		this.group = group;
	}

	@Override
	protected final Object process(Chain2 c) {
		int count = 0;
		for (int i = 0; i < c.size(); i += Math.max(1, c.size() - 1)) {
			for (Object o : outsideNeighbors(c, ((ChainNode) c.get(i)).getAtom())) {
				AtomPair pair = (AtomPair) this.groupMap.get(o);
				if (pair != null && "C".equals(((Atom2) o).getElement()) && ((FunctionalGroup) pair.getFirst()).isSameType(this.group)) {
					count++;
				}
			}
		}
		return Integer.valueOf(count);
	}

	@Override
	protected final Object selectBest(Object[] data) {
		return most(data);
	}
}
