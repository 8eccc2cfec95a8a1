package unnamed;

import java.util.ArrayList;

/**
 * Structure check: an atom with a formal charge.
 */
public final class ThirdCheck extends StereoCheck {
	/** Whether the check runs. */
	public static final BooleanOption option = new BooleanOption(false, "check_charge", "pc3");

	public ThirdCheck() {
		super("Charged atom", option, Atom2.class);
	}

	@Override
	protected final void check(ArrayList atoms, ArrayList bonds, ArrayList connections) {
		for (Atom2 atom : (ArrayList<Atom2>) atoms)
			if (atom.getCharge() != 0) attachTo(atom);
	}
}
