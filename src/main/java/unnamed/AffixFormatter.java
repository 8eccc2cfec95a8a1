package unnamed;

/**
 * Numerical terms of names: the stems of chains (meth, eth, ..., icos), the multiplying prefixes (di, tri; bis,
 * tris) and the names of chains of heteroatoms (disil, triaz).
 */
public final class AffixFormatter {

	private static final String[] UNITS = { "", "hen", "do", "tri", "tetra", "penta", "hexa", "hepta", "octa", "nona" };
	private static final String[] TENS = { "", "deca", "icosa", "triaconta", "tetraconta", "pentaconta", "hexaconta", "heptaconta",
			"octaconta", "nonaconta" };
	private static final String[] HUNDREDS = { "", "hecta", "dicta", "tricta", "tetracta", "pentacta", "hexacta", "heptacta", "octacta",
			"nonacta" };
	private static final String[] CARBON = { "", "meth", "eth", "prop", "but" };
	/** The element stems of mononuclear parent hydrides (sil of silane), by symbol. */
	private static final String[][] STEMS = { { "B", "bor" }, { "N", "az" }, { "O", "oxid" }, { "Al", "alum" }, { "Si", "sil" },
			{ "P", "phosph" }, { "S", "sulf" }, { "Ga", "gall" }, { "Ge", "germ" }, { "As", "ars" }, { "Se", "sel" }, { "In", "indig" },
			{ "Sn", "stann" }, { "Sb", "stib" }, { "Te", "tell" }, { "Tl", "thall" }, { "Pb", "plumb" }, { "Bi", "bismuth" },
			{ "Hg", "mercur" } };

	private AffixFormatter() {
	}

	/**
	 * The stem of a chain of the given number of atoms of one element, to which "an" or "ane" is added: meth, eth,
	 * prop, but, pent... for carbon (element null or carbon), disil, triaz for others.
	 */
	public static String formatCount(int count, Element2 element) {
		if (element == null || element == Element2.CARBON) {
			if (count < CARBON.length) {
				return CARBON[count];
			}
			String numeral = numeral(count);
			return numeral.substring(0, numeral.length() - 1);
		}
		String stem = element.getName().toLowerCase();
		for (String[] entry : STEMS) {
			if (entry[0].equals(element.getSymbol())) {
				stem = entry[1];
			}
		}
		return (count == 1 ? "" : numeral(count)) + stem;
	}

	/** The numerical term of a number, also the multiplying prefix of simple prefixes (di, tri, penta, undeca, icosa, henicosa). */
	public static String numeral(int n) {
		if (n == 1) {
			return "mono";
		}
		if (n == 2) {
			return "di";
		}
		if (n == 11) {
			return "undeca";
		}
		String units = UNITS[n % 10];
		String tens = TENS[n / 10 % 10];
		if ("icosa".equals(tens) && !units.isEmpty() && "aeiou".indexOf(units.charAt(units.length() - 1)) >= 0) {
			tens = tens.substring(1);
		}
		return units + tens + HUNDREDS[n / 100 % 10];
	}

	/** The multiplying prefix of compound prefixes: bis, tris, tetrakis... */
	public static String complexMultiplier(int n) {
		return n == 2 ? "bis" : n == 3 ? "tris" : numeral(n) + "kis";
	}
}
