package unnamed;

/**
 * The class of a mirror plane relative to the principal axis: horizontal (σh, perpendicular to it), vertical (σv,
 * containing it and the most atoms), diagonal (σd, bisecting the twofold axes) or not decided.
 */
public enum BondKind {
	HORIZONTAL("h"), VERTICAL("v"), DIAGONAL("d"), AMBIGUOUS("");

	private final String subscript;

	private BondKind(String subscript) {
		this.subscript = subscript;
	}

	/**
	 * @return the subscript of the plane's symbol σ
	 */
	public final String getLabel() {
		return this.subscript;
	}
}
