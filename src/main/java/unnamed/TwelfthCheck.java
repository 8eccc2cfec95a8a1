package unnamed;

import java.util.ArrayList;

/**
 * Structure check: a wedge bond that starts at an atom with no stereo configuration.
 */
public final class TwelfthCheck extends StereoCheck {
	/** Whether the check runs. */
	public static final BooleanOption option = new BooleanOption(true, "check_misplaced_wedge", "pc12");

	public TwelfthCheck() {
		super("Wedge bond at no stereocentre", option, Bond2.class);
		this.reportable = true;
	}

	@Override
	protected final void check(ArrayList atoms, ArrayList bonds, ArrayList connections) {
		for (Bond2 bond : (ArrayList<Bond2>) bonds)
			if ((bond.getType() == BondType.PROTRUDING || bond.getType() == BondType.RECESSED) && !hasStereoConfiguration(bond.getFirstAtom())
				&& !hasStereoConfigurationBond(bond)) attachTo(bond);
	}
}
