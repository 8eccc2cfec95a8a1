package unnamed;

import java.util.ArrayList;

/**
 * Structure check: a wavy bond, which leaves a configuration unknown.
 */
public final class TwentyFifthCheck extends StereoCheck {
	/** Whether the check runs. */
	public static final BooleanOption option = new BooleanOption(false, "check_wavy_bond", "pc25");

	public TwentyFifthCheck() {
		super("Wavy bond", option, Bond2.class);
		this.reportable = true;
	}

	@Override
	protected final void check(ArrayList atoms, ArrayList bonds, ArrayList connections) {
		for (Bond2 bond : (ArrayList<Bond2>) bonds)
			if (bond.getType() == BondType.WAVY && (hasStereoConfiguration(bond.getFirstAtom()) || hasStereoConfiguration(bond.getSecondAtom()))) attachTo(bond);
	}
}
