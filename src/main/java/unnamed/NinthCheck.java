package unnamed;

import java.util.ArrayList;

/**
 * Structure check: a hydrogen atom drawn on a single heavy atom, which could be left implicit.
 */
public final class NinthCheck extends StereoCheck {
	/** Whether the check runs. */
	public static final BooleanOption option = new BooleanOption(false, "check_explicit_hydrogen", "pc9");

	public NinthCheck() {
		super("Explicit hydrogen", option, Atom2.class);
	}

	@Override
	protected final void check(ArrayList atoms, ArrayList bonds, ArrayList connections) {
		for (Atom2 atom : (ArrayList<Atom2>) atoms)
			if ("H".equals(atom.getElement()) && atom.getIsotope() == -1 && atom.getCharge() == 0 && atom.getBonds().size() == 1
				&& !"H".equals(atom.getBonds().get(0).getOtherAtom(atom).getElement()) && atom.getBonds().get(0).getType() == BondType.SINGLE) attachTo(atom);
	}
}
