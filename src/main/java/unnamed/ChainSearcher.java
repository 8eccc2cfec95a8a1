package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Finds the occurrences of characteristic group patterns in the molecule being named.
 */
public final class ChainSearcher {

	/**
	 * True while the groups of a molecule are searched; the atom whose charge marks the attachment point of a
	 * substituent being named (Integer.MAX_VALUE) is then part of no group.
	 */
	public static boolean searching;

	private final SmartsMatcher matcher;

	public ChainSearcher(Molecule molecule) {
		ArrayList molecules = new ArrayList();
		molecules.add(molecule);
		this.matcher = new SmartsMatcher(molecules);
	}

	/** The occurrences of the pattern: maps from pattern atoms to atoms, one for each set of atoms. */
	public final ArrayList findMatches(Pattern2 pattern) {
		ArrayList matches = new ArrayList();
		for (HashMap map : this.matcher.match(pattern)) {
			boolean attachment = false;
			for (Object atom : map.values()) {
				attachment |= searching && ((Atom2) atom).getCharge() >= Integer.MAX_VALUE;
			}
			if (!attachment) {
				matches.add(map);
			}
		}
		return matches;
	}
}
