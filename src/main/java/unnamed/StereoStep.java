/*
 * Lists a locant for each stereo descriptor on the chain's atoms and bonds, pairing its chain
 * position with the descriptor's rank, sorted; the chain with the lowest list wins.
 */
package unnamed;

import java.util.Collections;

/**
 * Gives the lowest locants to the stereo descriptors, Z before E and R before S at the same place.
 */
public final class StereoStep extends NamingStep {

	/**
	 * Rank is the index of the descriptor's first letter here; unlisted letters rank 9, after all
	 * of these.
	 */
	private static final String ORDER = "ZRrEMPSsU";

	@Override
	protected final Object process(Chain2 c) {
		SymbolList locants = new SymbolList();
		for (int i = 0; i < c.size(); i++) {
			Atom2 atom = ((ChainNode) c.get(i)).getAtom();
			add(locants, i, (String) atom.getProperties().get("iupac_atomStereo"));
			for (Bond2 bond : atom.getBonds()) {
				int other = c.indexOfAtom(bond.getOtherAtom(atom));
				// Only bonds to a later chain atom count, plus one from the last atom back to atom
				// 0 in chains of more than two atoms.
				if (other > i || other == 0 && i == c.size() - 1 && i > 1) {
					add(locants, i, (String) bond.getProperties().get("iupac_bondStereo"));
				}
			}
		}
		Collections.sort(locants);
		return locants;
	}

	private static void add(SymbolList locants, int i, String descriptor) {
		if (descriptor != null && !descriptor.isEmpty()) {
			int rank = ORDER.indexOf(descriptor.charAt(0));
			locants.add(new Locant(i, new Locant(rank == -1 ? ORDER.length() : rank)));
		}
	}

	@Override
	protected final Object selectBest(Object[] data) {
		return lowest(data);
	}
}
