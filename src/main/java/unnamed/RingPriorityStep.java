package unnamed;

import java.util.HashSet;

/**
 * Prefers the chains that take in the most rings (rings all of whose atoms are in the chain); acyclic chains have none.
 */
public final class RingPriorityStep extends NamingStep {

	@Override
	protected final Object process(Chain2 c) {
		HashSet rings = new HashSet();
		for (Object o : c) {
			for (Ring ring : ((ChainNode) o).getAtom().getRings()) {
				boolean inside = true;
				for (Object atom : ring.getAtoms()) {
					inside &= c.containsAtom((Atom2) atom);
				}
				if (inside) {
					rings.add(ring);
				}
			}
		}
		return Integer.valueOf(rings.size());
	}

	@Override
	protected final Object selectBest(Object[] data) {
		return most(data);
	}
}
