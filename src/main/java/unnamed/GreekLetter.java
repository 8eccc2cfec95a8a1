/*
 * Catalogs Greek letters, each with its upper and lower Unicode glyph, a flag set for the 24
 * classic letters, an optional ASCII key for each case, and optional HTML named and decimal
 * entities. A space stands for any glyph or ASCII key a letter lacks, and null for any missing
 * entity. At class load the static block builds symbolMap from ASCII keys to glyphs.
 * toHtmlEntities rewrites a string by matching each character against the constants in declaration
 * order.
 */
package unnamed;

import java.util.HashMap;

public enum GreekLetter {
	// Classic letters with Latin transliterations and HTML entities
	ALPHA("Alpha", '\u0391', '\u03B1', true, 'A', 'a', "&Alpha;", "&#913;", "&alpha;", "&#945;"),
	BETA("Beta", '\u0392', '\u03B2', true, 'B', 'b', "&Beta;", "&#914;", "&beta;", "&#946;"),
	GAMMA("Gamma", '\u0393', '\u03B3', true, 'G', 'g', "&Gamma;", "&#915;", "&gamma;", "&#947;"),
	DELTA("Delta", '\u0394', '\u03B4', true, 'D', 'd', "&Delta;", "&#916;", "&delta;", "&#948;"),
	EPSILON("Epsilon", '\u0395', '\u03B5', true, 'E', 'e', "&Epsilon;", "&#917;", "&epsilon;", "&#949;"),
	ZETA("Zeta", '\u0396', '\u03B6', true, 'Z', 'z', "&Zeta;", "&#918;", "&zeta;", "&#950;"),
	ETA("Eta", '\u0397', '\u03B7', true, 'H', 'h', "&Eta;", "&#919;", "&eta;", "&#951;"),
	THETA("Theta", '\u0398', '\u03B8', true, 'Q', 'q', "&Theta;", "&#920;", "&theta;", "&#952;"),
	IOTA("Iota", '\u0399', '\u03B9', true, 'I', 'i', "&Iota;", "&#921;", "&iota;", "&#953;"),
	KAPPA("Kappa", '\u039A', '\u03BA', true, 'K', 'k', "&Kappa;", "&#922;", "&kappa;", "&#954;"),
	LAMDA("Lamda", '\u039B', '\u03BB', true, 'L', 'l', "&Lambda;", "&#923;", "&lambda;", "&#955;"),
	MU("Mu", '\u039C', '\u03BC', true, 'M', 'm', "&Mu;", "&#924;", "&mu;", "&#956;"),
	NU("Nu", '\u039D', '\u03BD', true, 'N', 'n', "&Nu;", "&#925;", "&nu;", "&#957;"),
	XI("Xi", '\u039E', '\u03BE', true, 'X', 'x', "&Xi;", "&#926;", "&xi;", "&#958;"),
	OMICRON("Omicron", '\u039F', '\u03BF', true, 'O', 'o', "&Omicron;", "&#927;", "&omicron;", "&#959;"),
	PI("Pi", '\u03A0', '\u03C0', true, 'P', 'p', "&Pi;", "&#928;", "&pi;", "&#960;"),
	RHO("Rho", '\u03A1', '\u03C1', true, 'R', 'r', "&Rho;", "&#929;", "&rho;", "&#961;"),
	SIGMA("Sigma", '\u03A3', '\u03C3', true, 'S', 's', "&Sigma;", "&#931;", "&sigma;", "&#963;"),
	TAU("Tau", '\u03A4', '\u03C4', true, 'T', 't', "&Tau;", "&#932;", "&tau;", "&#964;"),
	UPSILON("Upsilon", '\u03A5', '\u03C5', true, 'U', 'u', "&Upsilon;", "&#933;", "&upsilon;", "&#965;"),
	/**
	 * Lowercase phi is keyed by 'j', leaving 'f' for the closed phi below, so the two lowercase
	 * forms get distinct keys in symbolMap.
	 */
	PHI("Phi", '\u03A6', '\u03C6', true, 'F', 'j', "&Phi;", "&#934;", "&phi;", "&#966;"),
	CHI("Chi", '\u03A7', '\u03C7', true, 'C', 'c', "&Chi;", "&#935;", "&chi;", "&#967;"),
	PSI("Psi", '\u03A8', '\u03C8', true, 'Y', 'y', "&Psi;", "&#936;", "&psi;", "&#968;"),
	OMEGA("Omega", '\u03A9', '\u03C9', true, 'W', 'w', "&Omega;", "&#937;", "&omega;", "&#969;"),

	// Archaic and variant letters with both cases
	DIGAMMA("Digamma", '\u03DC', '\u03DD', false, ' ', ' ', null, null, null, null),
	QOPPA("Qoppa", '\u03D8', '\u03D9', false, ' ', ' ', null, null, null, null),
	QOPPA_ALT("Alternate Qoppa", '\u03DE', '\u03DF', false, ' ', ' ', null, null, null, null),
	SAMPI("Sampi", '\u03E0', '\u03E1', false, ' ', ' ', null, null, null, null),
	SAN("San", '\u03FA', '\u03FB', false, ' ', ' ', null, null, null, null),
	SHO("Sho", '\u03F7', '\u03F8', false, ' ', ' ', null, null, null, null),
	SIGMA_LUNATE("Lunate Sigma", '\u03F9', '\u03F2', false, ' ', ' ', null, null, null, null),
	STIGMA("Stigma", '\u03DA', '\u03DB', false, ' ', ' ', null, null, null, null),

	// Variant forms with only a lowercase glyph
	BETA_CURLED("Curled Beta", ' ', '\u03D0', false, ' ', ' ', null, null, null, null),
	EPSILON_LUNATE("Lunate Epsilon", ' ', '\u03F5', false, ' ', ' ', null, null, null, null),
	KAI("Kai", ' ', '\u03D7', false, ' ', ' ', null, null, null, null),
	KAPPA_SCRIPT("Script Kappa", ' ', '\u03F0', false, ' ', ' ', null, null, null, null),
	PHI_CLOSED("Closed Phi", ' ', '\u03D5', false, ' ', 'f', null, null, null, null),
	/**
	 * Among the variants, only this one, Script Theta, Final Sigma and Curled Upsilon carry
	 * entities, so they are the only variants toHtmlEntities can encode.
	 */
	PI_OMEGA_SHAPED("Omega-Shaped Pi", ' ', '\u03D6', false, ' ', 'v', null, null, "&piv;", "&#982;"),
	RHO_RIGHT_CURL("Rho with Right Curl", ' ', '\u03F1', false, ' ', ' ', null, null, null, null),
	RHO_STROKE("Rho with Stroke", ' ', '\u03FC', false, ' ', ' ', null, null, null, null),
	THETA_SCRIPT("Script Theta", ' ', '\u03D1', false, ' ', ' ', null, null, "&thetasym;", "&#977;"),
	SIGMA_FINAL("Final Sigma", ' ', '\u03C2', false, ' ', ' ', null, null, "&sigmaf;", "&#962;"),
	YOT("Yot", ' ', '\u03F3', false, ' ', ' ', null, null, null, null),

	// Variant forms with only an uppercase glyph
	THETA_ALT("Alternate Theta", '\u03F4', ' ', false, ' ', ' ', null, null, null, null),
	UPSILON_CURLED("Curled Upsilon", '\u03D2', ' ', false, ' ', ' ', "&upsih;", "&#978;", null, null),
	;

	/**
	 * Returns a copy of the constants array in declaration order.
	 */
	public static GreekLetter[] copyValues() {
		return values().clone();
	}

	/**
	 * Raw map from each ASCII key to its Greek glyph, both boxed as Character; it is filled once
	 * by the static block below.
	 */
	public static final HashMap symbolMap;
	static {
		// Sized by the constant count, but 50 keys go in, so the map may resize as it fills.
		symbolMap = new HashMap(copyValues().length);
		for(GreekLetter gl : copyValues()) {
			// The static block runs after every constant is built, so the ASCII fields are already
			// set; no key repeats, so no put overwrites another, e.g. 'j' gives phi and 'f' gives
			// closed phi.
			if(gl.upperAscii != ' ') symbolMap.put(gl.upperAscii, gl.upperChar);
			if(gl.lowerAscii != ' ') symbolMap.put(gl.lowerAscii, gl.lowerChar);
		}
	}

	/**
	 * The four entity strings are null where the letter has none for that case.
	 */
	private final String displayName;
	private final String upperEntityName;
	private final String upperDecimalEntity;
	private final String lowerEntityName;
	private final String lowerDecimalEntity;
	private final char upperChar;
	private final char lowerChar;
	private final char upperAscii;
	private final char lowerAscii;
	private final boolean isBasic;

	private GreekLetter(String displayName, char upperChar, char lowerChar, boolean isBasic, char upperAscii, char lowerAscii, String upperEntityName, String upperDecimalEntity, String lowerEntityName, String lowerDecimalEntity) {
		this.displayName = displayName;
		this.upperChar = upperChar;
		this.lowerChar = lowerChar;
		this.isBasic = isBasic;
		this.upperAscii = upperAscii;
		this.lowerAscii = lowerAscii;
		this.upperEntityName = upperEntityName;
		this.upperDecimalEntity = upperDecimalEntity;
		this.lowerEntityName = lowerEntityName;
		this.lowerDecimalEntity = lowerDecimalEntity;
	}

	public final String getDisplayName() {
		return displayName;
	}

	public final char getUpperChar() {
		return upperChar;
	}

	public final char getLowerChar() {
		return lowerChar;
	}

	public final boolean isBasic() {
		return isBasic;
	}

	public final String getUpperEntityName() {
		return upperEntityName;
	}

	public final String getLowerEntityName() {
		return lowerEntityName;
	}

	public static String toHtmlEntities(String s) {
		StringBuilder z = new StringBuilder();

		for(int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			boolean found = false;

			// Spaces skip the scan because space is the placeholder for a missing glyph; a scan
			// would only hit a variant's blank case, which has no entity, and copy the space
			// anyway.
			if(c != ' ') {
				for(GreekLetter gl : copyValues()) {
					if(gl.upperChar == c) {
						if(gl.upperEntityName != null) {
							z.append(gl.upperEntityName);
							found = true;
						}
						// Stops at the first match even when that constant lacks the entity, so
						// found stays false and the raw character is appended.
						break;
					} else if(gl.lowerChar == c) {
						if(gl.lowerEntityName != null) {
							z.append(gl.lowerEntityName);
							found = true;
						}
						break;
					}
				}
			}
			if(!found) {
				z.append(c);
			}
		}

		return z.toString();
	}
}
