package unnamed;

import java.util.ArrayList;

/**
 * Structure check: a double bond at a bridgehead atom of small rings (Bredt's rule): the atom lies in two rings of at most seven atoms, one of them without the double bond.
 */
public final class TwentySecondCheck extends StereoCheck {
	/** Whether the check runs. */
	public static final BooleanOption option = new BooleanOption(true, "check_bredt", "pc22");

	public TwentySecondCheck() {
		super("Double bond at a bridgehead", option, Bond2.class);
	}

	@Override
	protected final void check(ArrayList atoms, ArrayList bonds, ArrayList connections) {
		for (Bond2 bond : (ArrayList<Bond2>) bonds) {
			if (bond.getType() != BondType.DOUBLE) continue;
			if (bond.getFirstAtom().getMolecule() != null) bond.getFirstAtom().getMolecule().perceive();
			for (Atom2 end : new Atom2[] { bond.getFirstAtom(), bond.getSecondAtom() }) {
				int small = 0;
				boolean without = false;
				for (Ring ring : end.getRings()) {
					if (ring.getAtoms().size() > 7) continue;
					small++;
					without |= !ring.getBonds().contains(bond);
				}
				if (small >= 2 && without && end.getBonds().size() == 3) {
					attachTo(bond);
					break;
				}
			}
		}
	}
}
