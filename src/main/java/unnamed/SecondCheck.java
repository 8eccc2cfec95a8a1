package unnamed;

import java.util.ArrayList;

/**
 * Structure check: an atom whose bonds, radicals and fixed hydrogens exceed the largest bonding number of its element (at its charge).
 */
public final class SecondCheck extends StereoCheck {
	/** Whether the check runs. */
	public static final BooleanOption option = new BooleanOption(true, "check_valence", "pc2");

	public SecondCheck() {
		super("Atom with invalid valence", option, Atom2.class);
	}

	@Override
	protected final void check(ArrayList atoms, ArrayList bonds, ArrayList connections) {
		for (Atom2 atom : (ArrayList<Atom2>) atoms) {
			final int[] valences = VALENCES.get(atom.getElement());
			if (valences == null) continue;
			final int charge = Math.round(atom.getCharge());
			final int largest = valences[valences.length - 1] + ("C".equals(atom.getElement()) ? -Math.abs(charge) : "B".equals(atom.getElement()) ? -charge : charge);
			if (Math.round(atom.getBondOrderSum()) + atom.getRadicalCount() + Math.max(0, atom.getHydrogenCount()) > largest) attachTo(atom);
		}
	}

	/** Bonding numbers of the main group elements, smallest first. */
	private static final java.util.HashMap<String, int[]> VALENCES = new java.util.HashMap<>();
	static {
		final String[] symbols = { "H", "B", "C", "N", "O", "F", "Si", "P", "S", "Cl", "Br", "I" };
		final int[][] valences = { { 1 }, { 3 }, { 4 }, { 3 }, { 2 }, { 1 }, { 4 }, { 3, 5 }, { 2, 4, 6 }, { 1 }, { 1 }, { 1, 3, 5, 7 } };
		for (int i = 0; i < symbols.length; i++) VALENCES.put(symbols[i], valences[i]);
	}
}
