/*
 * Flags pairs of bonds that join the same two atoms: check tests each pair of bonds once and
 * attaches the check to both bonds of a matching pair.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Structure check: two bonds between the same two atoms.
 */
public final class SixteenthCheck extends StereoCheck {
	/** Whether the check runs. */
	public static final BooleanOption option = new BooleanOption(true, "check_duplicate_bond", "pc16");

	public SixteenthCheck() {
		super("Duplicate bond", option, Bond2.class);
	}

	@Override
	protected final void check(ArrayList atoms, ArrayList bonds, ArrayList connections) {
		for (int i = 0; i < bonds.size(); i++) {
			final Bond2 bond = (Bond2) bonds.get(i);
			// Starting at i + 1 tests each unordered pair once, so three bonds give three pairs
			// and a bond is never compared with itself.
			for (int j = i + 1; j < bonds.size(); j++) {
				final Bond2 other = (Bond2) bonds.get(j);
				if (bond.containsAtom(other.getFirstAtom()) && bond.containsAtom(other.getSecondAtom())) {
					attachTo(bond);
					attachTo(other);
				}
			}
		}
	}
}
