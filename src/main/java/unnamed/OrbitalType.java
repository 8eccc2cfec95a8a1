package unnamed;

/**
 * Orbital types of the Gasteiger-Marsili charge model, each with the coefficients of its orbital
 * electronegativity χ = a + bQ + cQ² (Q the charge in electrons). Values of Gasteiger and Marsili (1980), Table 1,
 * and, for sp2 sulfur and sp3 phosphorus, of the parameter set that Open Babel and RDKit ship.
 */
public enum OrbitalType {
	H("H", 0, 7.17f, 6.24f, -0.56f),
	C_SP3("C", 3, 7.98f, 9.18f, 1.88f),
	C_SP2("C", 2, 8.79f, 9.32f, 1.51f),
	C_SP("C", 1, 10.39f, 9.45f, 0.73f),
	N_SP3("N", 3, 11.54f, 10.82f, 1.36f),
	N_SP2("N", 2, 12.87f, 11.15f, 0.85f),
	N_SP("N", 1, 15.68f, 11.70f, -0.27f),
	O_SP3("O", 3, 14.18f, 12.92f, 1.39f),
	O_SP2("O", 2, 17.07f, 13.79f, 0.47f),
	F("F", 0, 14.66f, 13.85f, 2.31f),
	CL("Cl", 0, 11.00f, 9.69f, 1.35f),
	BR("Br", 0, 10.08f, 8.47f, 1.16f),
	I("I", 0, 9.90f, 7.96f, 0.96f),
	S_SP3("S", 3, 10.14f, 9.13f, 1.38f),
	S_SP2("S", 2, 10.88f, 9.485f, 1.325f),
	P_SP3("P", 3, 8.90f, 8.24f, 0.96f);

	private static final OrbitalType[] TYPES = values();

	private final String element;
	/** 1 for sp, 2 for sp2, 3 for sp3, 0 when the hybridization does not matter */
	private final int hybridization;
	private final float a, b, c;

	private OrbitalType(String element, int hybridization, float a, float b, float c) {
		this.element = element;
		this.hybridization = hybridization;
		this.a = a;
		this.b = b;
		this.c = c;
	}

	/** @return the orbital types in the order they are tried */
	public static OrbitalType[] getTypes() {
		return TYPES;
	}

	/**
	 * @return whether the atom has this type: its element, and the hybridization given by its bonds (sp with a
	 * triple or two double bonds, sp2 with a double or aromatic bond, sp3 otherwise)
	 */
	public final boolean matches(Atom2 atom) {
		if (!this.element.equals(atom.getElement())) return false;
		if (this.hybridization == 0) return true;
		int doubles = 0, triples = 0;
		boolean aromatic = false;
		for (Bond2 bond : atom.getBonds()) {
			if (bond.getType() == BondType.TRIPLE) triples++;
			else if (bond.getType() == BondType.DOUBLE) doubles++;
			else if (bond.isAromatic() || bond.getType() == BondType.RESONANCE) aromatic = true;
		}
		final int hybridization = triples > 0 || doubles > 1 ? 1 : doubles == 1 || aromatic ? 2 : 3;
		return hybridization == this.hybridization;
	}

	/** @return the orbital electronegativity at the given charge */
	public final float getElectronegativity(float charge) {
		return this.a + this.b * charge + this.c * charge * charge;
	}
}
