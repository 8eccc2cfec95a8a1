package unnamed;

import java.util.ArrayList;

/**
 * One criterion for choosing the parent chain and its numbering: each candidate chain gets a value, the best value
 * is chosen and the chains that do not have it are dropped.
 */
public abstract class NamingStep {

	/** The value of one candidate chain for this criterion. */
	protected abstract Object process(Chain2 c);

	/** The best of the values of the candidates. */
	protected abstract Object selectBest(Object[] data);

	/** Keeps the candidate chains (Chain2) whose value is the best one. */
	public final void apply(ArrayList chains) {
		if (chains.size() < 2) {
			return;
		}
		Object[] data = new Object[chains.size()];
		for (int i = 0; i < data.length; i++) {
			data[i] = process((Chain2) chains.get(i));
		}
		Object best = selectBest(data);
		for (int i = data.length - 1; i >= 0; i--) {
			if (!data[i].equals(best)) {
				chains.remove(i);
			}
		}
	}

	/** The largest of Integer values. */
	protected static Object most(Object[] data) {
		int best = Integer.MIN_VALUE;
		for (Object o : data) {
			best = Math.max(best, ((Integer) o).intValue());
		}
		return Integer.valueOf(best);
	}

	/** The smallest of Integer values. */
	protected static Object least(Object[] data) {
		int best = Integer.MAX_VALUE;
		for (Object o : data) {
			best = Math.min(best, ((Integer) o).intValue());
		}
		return Integer.valueOf(best);
	}

	/** The lowest of {@link SymbolList} values by the lowest locants rule. */
	protected static Object lowest(Object[] data) {
		SymbolList best = null;
		for (Object o : data) {
			if (best == null || ((SymbolList) o).compareLocants(best) < 0) {
				best = (SymbolList) o;
			}
		}
		return best;
	}

	/** The atoms bonded to a chain atom that are not in the chain, leaving out the atom the chain hangs on. */
	protected static ArrayList outsideNeighbors(Chain2 c, Atom2 atom) {
		ArrayList neighbors = new ArrayList();
		for (Bond2 bond : atom.getBonds()) {
			if (bond != c.getAttachmentBond() && !c.containsAtom(bond.getOtherAtom(atom))) {
				neighbors.add(bond.getOtherAtom(atom));
			}
		}
		return neighbors;
	}
}
