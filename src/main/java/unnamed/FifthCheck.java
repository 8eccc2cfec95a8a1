package unnamed;

import java.util.ArrayList;

/**
 * Structure check: an atom given as a particular isotope.
 */
public final class FifthCheck extends StereoCheck {
	/** Whether the check runs. */
	public static final BooleanOption option = new BooleanOption(false, "check_isotope", "pc5");

	public FifthCheck() {
		super("Isotope", option, Atom2.class);
	}

	@Override
	protected final void check(ArrayList atoms, ArrayList bonds, ArrayList connections) {
		// -1 means no isotope is given; any other value attaches the check to the atom.
		for (Atom2 atom : (ArrayList<Atom2>) atoms)
			if (atom.getIsotope() != -1) attachTo(atom);
	}
}
