package unnamed;

/**
 * How the contribution of an atom to a surface potential falls off with the distance r from the atom (see the
 * articles cited by {@link LipophilicityPotential}).
 */
public enum DistanceFunction {
	COULOMB("Coulomb, 1/r"),
	AUDRY("Audry, 1/(1+r)"),
	FAUCHERE("Fauch\u00e8re, e^-r"),
	TESTA("Testa, e^-r/2");

	private final String label;

	private DistanceFunction(String label) {
		this.label = label;
	}

	/**
	 * @return the contribution at the given distance of an atom with the given value
	 */
	public final float evaluate(float distance, float value) {
		switch (this) {
		case AUDRY:
			return value / (1 + distance);
		case FAUCHERE:
			return value * (float) Math.exp(-distance);
		case TESTA:
			return value * (float) Math.exp(-distance / 2);
		default:
			return value / distance;
		}
	}

	@Override
	public final String toString() {
		return this.label;
	}
}
