/*
 * Lists the coloring choices, each with the label that toString shows, a numeric code used for
 * lookup, and a flag for whether colors follow residue type.
 */
package unnamed;

public enum ColorScheme {

	NONE("None", 0, false),
	CHAIN("By Chain", 100, false),
	RAINBOW("Rainbow", 101, false),
	AMINO("Amino", 6, true),
	CINEMA("Cinema", 4, true),
	DRUMS("DRuMS", 5, true),
	LESK("Lesk", 3, true),
	SHAPELY("Shapely", 1, true),
	TAYLOR("Taylor", 2, true);

	private final String label;
	private final int code;
	private final boolean residueBased;

	public static ColorScheme[] copyValues() {
		return values().clone();
	}

	private ColorScheme(String str, int i, boolean resBased) {
		label = str;
		code = i;
		residueBased = resBased;
	}

	public final int getCode() {
		return code;
	}

	@Override
	public final String toString() {
		return label;
	}

	/**
	 * Scans a copied values array; a non-Integer argument or an unknown code returns null.
	 * Example: 5 gives DRUMS.
	 */
	public static ColorScheme fromCode(Object code) {
		for (ColorScheme scheme : copyValues()) {
			if (code instanceof Integer && (((Integer) code).intValue() == scheme.code)) {
				return scheme;
			}
		}
		return null;
	}

	public final boolean isResidueBased() {
		return residueBased;
	}
}
