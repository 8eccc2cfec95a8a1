package unnamed;

import java.util.ArrayList;

/**
 * Structure check: an atom with more than eight neighbours (hydrogens included).
 */
public final class TwentyEighthCheck extends StereoCheck {
	/** Whether the check runs. */
	public static final BooleanOption option = new BooleanOption(true, "check_coordination", "pc28");

	public TwentyEighthCheck() {
		super("Too many neighbours", option, Atom2.class);
	}

	@Override
	protected final void check(ArrayList atoms, ArrayList bonds, ArrayList connections) {
		for (Atom2 atom : (ArrayList<Atom2>) atoms)
			if (atom.getBonds().size() + atom.getImplicitHydrogenCount() > 8) attachTo(atom);
	}
}
