package unnamed;

/**
 * The MMFF94 atom types that {@link Mmff94ForceField} assigns: the symbolic label and the numeric type of the
 * parameter tables (Halgren, J. Comput. Chem. 1996, 17, 490).
 */
public enum MmffAtomType {
	CR("CR", 1), C_C("C=C", 2), C_O("C=O", 3), CSP("CSP", 4), HC("HC", 5), OR("OR", 6), O_C("O=C", 7), NR("NR", 8),
	N_C("N=C", 9), NC_O("NC=O", 10), F("F", 11), CL("CL", 12), BR("BR", 13), I("I", 14), S("S", 15), S_C("S=C", 16),
	S_O("S=O", 17), SO2("SO2", 18), SI("SI", 19), CR4R("CR4R", 20), HOR("HOR", 21), CR3R("CR3R", 22), HNR("HNR", 23),
	HOCO("HOCO", 24), PTET("PTET", 25), P("P", 26), HN_C("HN=C", 27), HNCO("HNCO", 28), HOCC("HOCC", 29),
	CE4R("CE4R", 30), HOH("HOH", 31), O2CM("O2CM", 32), HOS("HOS", 33), NR_PLUS("NR+", 34), OM("OM", 35),
	HNR_PLUS("HNR+", 36), CB("CB", 37), NPYD("NPYD", 38), NPYL("NPYL", 39), NC_C("NC=C", 40), CO2M("CO2M", 41),
	NSP("NSP", 42), NSO2("NSO2", 43), STHI("STHI", 44), NO2("NO2", 45), N_O("N=O", 46), O_PLUS("O+", 49),
	HO_PLUS("HO+", 50), N_DOUBLE("=N=", 53), N_PLUS_C("N+=C", 54), CGD_PLUS("CGD+", 57), NPD_PLUS("NPD+", 58),
	OFUR("OFUR", 59), NM("NM", 62), C5A("C5A", 63), C5B("C5B", 64), N5A("N5A", 65), N5B("N5B", 66), OH2("OH2", 70),
	HS("HS", 71), S2CM("S2CM", 72), FE2("FE+2", 87), FE3("FE+3", 88), F_MINUS("F-", 89), CL_MINUS("CL-", 90),
	BR_MINUS("BR-", 91), LI_PLUS("LI+", 92), NA_PLUS("NA+", 93), K_PLUS("K+", 94), ZN2("ZN+2", 95), CA2("CA+2", 96),
	CU1("CU+1", 97), CU2("CU+2", 98), MG2("MG+2", 99);

	private final String label;
	private final int type;

	MmffAtomType(String label, int type) {
		this.label = label;
		this.type = type;
	}

	/** The symbolic MMFF type, e.g. C=O. */
	public final String getLabel() {
		return this.label;
	}

	/** The numeric MMFF type of the parameter tables. */
	public final int getType() {
		return this.type;
	}
}
