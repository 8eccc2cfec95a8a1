package unnamed;

/**
 * The residue kind of a MacroModel atom record: one-letter code and three-letter name. The program writes no
 * residue information, so its atoms are of the unknown residue.
 */
public enum SymbolType {
	UNKNOWN("X", "UNK");

	private final String code;
	private final String name;

	SymbolType(String code, String name) {
		this.code = code;
		this.name = name;
	}

	public String getCode() {
		return this.code;
	}

	public String getName() {
		return this.name;
	}
}
