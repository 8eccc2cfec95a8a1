package unnamed;

import java.util.ArrayList;

/**
 * Structure check: an atom without bonds next to other atoms.
 */
public final class TenthCheck extends StereoCheck {
	/** Whether the check runs. */
	public static final BooleanOption option = new BooleanOption(false, "check_isolated_atom", "pc10");

	public TenthCheck() {
		super("Isolated atom", option, Atom2.class);
	}

	@Override
	protected final void check(ArrayList atoms, ArrayList bonds, ArrayList connections) {
		if (atoms.size() < 2) return;
		for (Atom2 atom : (ArrayList<Atom2>) atoms)
			if (atom.getBonds().isEmpty() && atom.getCharge() == 0) attachTo(atom);
	}
}
