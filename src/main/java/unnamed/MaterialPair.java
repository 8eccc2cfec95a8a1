package unnamed;

/**
 * The two colours of a nucleotide base: the primary and the secondary scheme's.
 */
public final class MaterialPair {
	private ColorProperty primary;
	private ColorProperty secondary;

	/**
	 * Makes a pair without colours.
	 */
	public MaterialPair() {
		this(ColorProperty.createEmpty(), ColorProperty.createEmpty());
	}

	public MaterialPair(ColorProperty primary, ColorProperty secondary) {
		this.primary = primary;
		this.secondary = secondary;
	}

	public final ColorProperty getPrimary() {
		return this.primary;
	}

	public final void setPrimary(ColorProperty primary) {
		this.primary = primary;
	}

	public final ColorProperty getSecondary() {
		return this.secondary;
	}

	public final void setSecondary(ColorProperty secondary) {
		this.secondary = secondary;
	}
}
