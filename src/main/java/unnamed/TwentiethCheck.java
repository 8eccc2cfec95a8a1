package unnamed;

import java.util.ArrayList;

/**
 * Structure check: the middle atom of an allene in a ring of fewer than nine atoms.
 */
public final class TwentiethCheck extends StereoCheck {
	/** Whether the check runs. */
	public static final BooleanOption option = new BooleanOption(true, "check_small_ring_allene", "pc20");

	public TwentiethCheck() {
		super("Allene in a small ring", option, Atom2.class);
	}

	@Override
	protected final void check(ArrayList atoms, ArrayList bonds, ArrayList connections) {
		for (Atom2 atom : (ArrayList<Atom2>) atoms) {
			int doubles = 0;
			for (Bond2 bond : atom.getBonds())
				if (bond.getType() == BondType.DOUBLE) doubles++;
			if (doubles < 2) continue;
			if (atom.getMolecule() != null) atom.getMolecule().perceive();
			for (Ring ring : atom.getRings())
				if (ring.getAtoms().size() < 9) {
					attachTo(atom);
					break;
				}
		}
	}
}
