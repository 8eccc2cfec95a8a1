package unnamed;

import java.util.ArrayList;

/**
 * Structure check: a second-period atom with more than four bonds (bond orders summed).
 */
public final class EighthCheck extends StereoCheck {
	/** Whether the check runs. */
	public static final BooleanOption option = new BooleanOption(true, "check_hypervalent", "pc8");

	public EighthCheck() {
		super("Hypervalent atom", option, Atom2.class);
	}

	@Override
	protected final void check(ArrayList atoms, ArrayList bonds, ArrayList connections) {
		for (Atom2 atom : (ArrayList<Atom2>) atoms)
			if (("B".equals(atom.getElement()) || "C".equals(atom.getElement()) || "N".equals(atom.getElement()) || "O".equals(atom.getElement())
				|| "F".equals(atom.getElement())) && atom.getBondOrderSum() + atom.getImplicitHydrogenCount() > 4) attachTo(atom);
	}
}
