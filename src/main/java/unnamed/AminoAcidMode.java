package unnamed;

/**
 * The variants of the sequence tool: single letter or three letter amino acid codes, DNA or RNA.
 */
public final class AminoAcidMode {

	/**
	 * Value 2 selects three letter amino acid codes.
	 */
	public static final int THREE_LETTER = 2;
	/** The variant the macrostructures tray starts with. */
	public static final int DEFAULT = THREE_LETTER;

	/**
	 * Holds only constants and is never instantiated.
	 */
	private AminoAcidMode() {
	}
}
