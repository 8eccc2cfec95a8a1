package unnamed;

import java.util.ArrayList;

/**
 * Structure check: a bond more than half as long again, or less than half as long, as the average bond of its molecule.
 */
public final class FourteenthCheck extends StereoCheck {
	/** Whether the check runs. */
	public static final BooleanOption option = new BooleanOption(false, "check_bond_length", "pc14");

	public FourteenthCheck() {
		super("Unusual bond length", option, Bond2.class);
	}

	@Override
	protected final void check(ArrayList atoms, ArrayList bonds, ArrayList connections) {
		for (Bond2 bond : (ArrayList<Bond2>) bonds) {
			final Molecule molecule = bond.getFirstAtom().getMolecule();
			if (molecule == null) continue;
			final double average = molecule.getAverageBondLength(false);
			if (average > 0 && (bond.getLength() > 1.5 * average || bond.getLength() < 0.5 * average)) attachTo(bond);
		}
	}
}
