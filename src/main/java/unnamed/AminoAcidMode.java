package unnamed;

/**
 * The variants of the sequence tool: single letter or three letter amino acid codes, DNA or RNA.
 */
public final class AminoAcidMode {

	public static final int SINGLE_LETTER = 1;
	public static final int THREE_LETTER = 2;
	public static final int DNA = 3;
	public static final int RNA = 4;
	/** The variant the macrostructures tray starts with. */
	public static final int DEFAULT = THREE_LETTER;

	private AminoAcidMode() {
	}
}
