package unnamed;

import java.util.ArrayList;

/**
 * Structure check: an atom with unpaired electrons.
 */
public final class FourthCheck extends StereoCheck {
	/** Whether the check runs. */
	public static final BooleanOption option = new BooleanOption(true, "check_radical", "pc4");

	public FourthCheck() {
		super("Radical", option, Atom2.class);
	}

	@Override
	protected final void check(ArrayList atoms, ArrayList bonds, ArrayList connections) {
		for (Atom2 atom : (ArrayList<Atom2>) atoms)
			if (atom.getRadicalCount() > 0) attachTo(atom);
	}
}
