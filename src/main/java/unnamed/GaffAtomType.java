package unnamed;

/**
 * The GAFF atom types that {@link GaffForceField} assigns (Wang et al., J. Comput. Chem. 2004, 25, 1157).
 */
public enum GaffAtomType {
	C("c"), C1("c1"), C2("c2"), C3("c3"), CA("ca"), H1("h1"), H2("h2"), H3("h3"), H4("h4"), H5("h5"), HA("ha"),
	HC("hc"), HN("hn"), HO("ho"), HS("hs"), HW("hw"), F("f"), CL("cl"), BR("br"), I("i"), N("n"), N1("n1"), N2("n2"),
	N3("n3"), N4("n4"), NA("na"), NB("nb"), NH("nh"), NO("no"), O("o"), OH("oh"), OS("os"), OW("ow"), S("s"), SH("sh"),
	SS("ss"), S4("s4"), S6("s6"), P5("p5");

	private final String label;

	GaffAtomType(String label) {
		this.label = label;
	}

	/** The GAFF type name, e.g. c3. */
	public final String getLabel() {
		return this.label;
	}
}
