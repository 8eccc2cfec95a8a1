package unnamed;

import java.util.ArrayList;

/**
 * Structure check: a triple bond in a ring of fewer than eight atoms.
 */
public final class NineteenthCheck extends StereoCheck {
	/** Whether the check runs. */
	public static final BooleanOption option = new BooleanOption(true, "check_small_ring_triple_bond", "pc19");

	public NineteenthCheck() {
		super("Triple bond in a small ring", option, Bond2.class);
	}

	@Override
	protected final void check(ArrayList atoms, ArrayList bonds, ArrayList connections) {
		for (Bond2 bond : (ArrayList<Bond2>) bonds) {
			if (bond.getType() != BondType.TRIPLE) continue;
			if (bond.getFirstAtom().getMolecule() != null) bond.getFirstAtom().getMolecule().perceive();
			for (Ring ring : bond.getRings())
				if (ring.getAtoms().size() < 8) {
					attachTo(bond);
					break;
				}
		}
	}
}
