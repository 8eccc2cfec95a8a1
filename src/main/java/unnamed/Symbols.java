package unnamed;

/**
 * Special characters used in labels, units and text, named as in the Unicode standard.
 */
public enum Symbols {
	CONTROL_ENQUIRY('\u0005'), CONTROL_ACKNOWLEDGE('\u0006'), CONTROL_NEGATIVE_ACKNOWLEDGE('\u0015'),
	DEGREE_SIGN('\u00b0'), EN_DASH('\u2013'), EM_DASH('\u2014'), INFINITY('\u221e'),
	// Letterlike Symbols block
	ACCOUNT_OF('\u2100'), ADDRESSED_TO_THE_SUBJECT('\u2101'), DOUBLE_STRUCK_CAPITAL_C('\u2102'), DEGREE_CELSIUS('\u2103'),
	CENTRE_LINE_SYMBOL('\u2104'), CARE_OF('\u2105'), CADA_UNA('\u2106'), EULER_CONSTANT('\u2107'), SCRUPLE('\u2108'),
	DEGREE_FAHRENHEIT('\u2109'), SCRIPT_SMALL_G('\u210a'), HAMILTONIAN('\u210b'), BLACK_LETTER_CAPITAL_H('\u210c'),
	DOUBLE_STRUCK_CAPITAL_H('\u210d'), PLANCK_CONSTANT('\u210e'), PLANCK_CONSTANT_OVER_TWO_PI('\u210f'),
	SCRIPT_CAPITAL_I('\u2110'), BLACK_LETTER_CAPITAL_I('\u2111'), LAGRANGIAN('\u2112'), SCRIPT_SMALL_L('\u2113'),
	L_B_BAR_SYMBOL('\u2114'), DOUBLE_STRUCK_CAPITAL_N('\u2115'), NUMERO_SIGN('\u2116'), SOUND_RECORDING_COPYRIGHT('\u2117'),
	SCRIPT_CAPITAL_P('\u2118'), DOUBLE_STRUCK_CAPITAL_P('\u2119'), DOUBLE_STRUCK_CAPITAL_Q('\u211a'), SCRIPT_CAPITAL_R('\u211b'),
	BLACK_LETTER_CAPITAL_R('\u211c'), DOUBLE_STRUCK_CAPITAL_R('\u211d'), PRESCRIPTION_TAKE('\u211e'), RESPONSE('\u211f'),
	SERVICE_MARK('\u2120'), TELEPHONE_SIGN('\u2121'), TRADE_MARK_SIGN('\u2122'), VERSICLE('\u2123'),
	DOUBLE_STRUCK_CAPITAL_Z('\u2124'), OUNCE_SIGN('\u2125'), OHM_SIGN('\u2126'), INVERTED_OHM_SIGN('\u2127'),
	BLACK_LETTER_CAPITAL_Z('\u2128'), TURNED_GREEK_SMALL_LETTER_IOTA('\u2129'), KELVIN_SIGN('\u212a'), ANGSTROM_SIGN('\u212b'),
	SCRIPT_CAPITAL_B('\u212c'), BLACK_LETTER_CAPITAL_C('\u212d'), ESTIMATED_SYMBOL('\u212e'), SCRIPT_SMALL_E('\u212f'),
	SCRIPT_CAPITAL_E('\u2130'), SCRIPT_CAPITAL_F('\u2131'), TURNED_CAPITAL_F('\u2132'), SCRIPT_CAPITAL_M('\u2133'),
	SCRIPT_SMALL_O('\u2134'), INFORMATION_SOURCE('\u2139'), ROTATED_CAPITAL_Q('\u213a'), FACSIMILE_SIGN('\u213b');

	private final char symbol;

	private Symbols(final char symbol) {
		this.symbol = symbol;
	}

	public final char getSymbol() {
		return this.symbol;
	}

	/** @return the character as an HTML numeric character reference */
	public final String getHtml() {
		return "&#" + (int) this.symbol + ";";
	}

	@Override
	public final String toString() {
		return String.valueOf(this.symbol);
	}
}
