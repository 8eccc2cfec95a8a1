package unnamed;

import java.util.ArrayList;

/**
 * Structure check: a bond between two atoms charged with the same sign.
 */
public final class TwentyFourthCheck extends StereoCheck {
	/** Whether the check runs. */
	public static final BooleanOption option = new BooleanOption(true, "check_adjacent_charges", "pc24");

	public TwentyFourthCheck() {
		super("Adjacent like charges", option, Bond2.class);
	}

	@Override
	protected final void check(ArrayList atoms, ArrayList bonds, ArrayList connections) {
		for (Bond2 bond : (ArrayList<Bond2>) bonds)
			if (bond.getFirstAtom().getCharge() * bond.getSecondAtom().getCharge() > 0) attachTo(bond);
	}
}
