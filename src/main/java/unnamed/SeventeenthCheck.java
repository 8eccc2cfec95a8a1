/*
 * Flags every zero-order or half single bond: check reads only the bond list, which must hold
 * Bond2 objects, and attaches the check to each matching bond.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Structure check: a zero-order or half bond.
 */
public final class SeventeenthCheck extends StereoCheck {
	/** Whether the check runs. */
	public static final BooleanOption option = new BooleanOption(false, "check_partial_bond", "pc17");

	public SeventeenthCheck() {
		super("Zero-order or half bond", option, Bond2.class);
	}

	@Override
	protected final void check(ArrayList atoms, ArrayList bonds, ArrayList connections) {
		for (Bond2 bond : (ArrayList<Bond2>) bonds)
			if (bond.getType() == BondType.ZERO || bond.getType() == BondType.HALF_SINGLE) attachTo(bond);
	}
}
