package unnamed;

import java.util.ArrayList;

/**
 * Structure check: a quadruple bond between atoms that are not both metals.
 */
public final class EighteenthCheck extends StereoCheck {
	/** Whether the check runs. */
	public static final BooleanOption option = new BooleanOption(true, "check_quadruple_bond", "pc18");

	public EighteenthCheck() {
		super("Quadruple bond between non-metals", option, Bond2.class);
	}

	@Override
	protected final void check(ArrayList atoms, ArrayList bonds, ArrayList connections) {
		for (Bond2 bond : (ArrayList<Bond2>) bonds)
			if (bond.getType() == BondType.QUADRUPLE && !(isMetal(bond.getFirstAtom()) && isMetal(bond.getSecondAtom()))) attachTo(bond);
	}

	/** Whether the atom is a transition metal (groups 3 to 12 and the lanthanides and actinides). */
	private static boolean isMetal(Atom2 atom) {
		final Element2 element = (Element2) AtomTypes.types.get(atom.getElement());
		if (element == null) return false;
		final int z = element.getAtomicNumber();
		return z >= 21 && z <= 30 || z >= 39 && z <= 48 || z >= 57 && z <= 80 || z >= 89 && z <= 112;
	}
}
