package unnamed;

import java.util.ArrayList;

/**
 * Structure check: an atom whose label is no element symbol.
 */
public final class SixthCheck extends StereoCheck {
	/** Whether the check runs. */
	public static final BooleanOption option = new BooleanOption(true, "check_unknown_element", "pc6");

	public SixthCheck() {
		super("Unknown element", option, Atom2.class);
	}

	@Override
	protected final void check(ArrayList atoms, ArrayList bonds, ArrayList connections) {
		for (Atom2 atom : (ArrayList<Atom2>) atoms)
			if (!AtomTypes.types.containsKey(atom.getElement())) attachTo(atom);
	}
}
