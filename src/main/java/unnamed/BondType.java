package unnamed;

/**
 * Kinds of bonds between two atoms, with their bond order. The stereo kinds
 * (recessed, protruding, wavy) are single bonds drawn as wedges or waves.
 */
public enum BondType {

	ZERO("Zero", 0f),
	HALF_SINGLE("Half", 0.5f),
	SINGLE("Single", 1f),
	DATIVE("Dative", 1f),
	RESONANCE("Resonance", 1.5f),
	DOUBLE("Double", 2f),
	TRIPLE("Triple", 3f),
	QUADRUPLE("Quadruple", 4f),
	RECESSED("Recessed", 1f),
	PROTRUDING("Protruding", 1f),
	WAVY("Wavy", 1f);

	private final String name;
	private final float order;

	BondType(String name, float order) {
		this.name = name;
		this.order = order;
	}

	public final String getName() {
		return this.name;
	}

	public final float getOrder() {
		return this.order;
	}

	/**
	 * The plain bond of the given integer order (0 to 4); single for any other.
	 */
	public static BondType fromOrder(int order) {
		switch (order) {
		case 0:
			return ZERO;
		case 2:
			return DOUBLE;
		case 3:
			return TRIPLE;
		case 4:
			return QUADRUPLE;
		default:
			return SINGLE;
		}
	}

	/**
	 * Next type when clicking a bond repeatedly: forward (drawing) single, double, triple and back to single, any
	 * other type starts over at single; backward (erasing) one order lower, or null when no order is below (a single
	 * bond or another kind is then removed).
	 */
	public static BondType cycle(BondType type, boolean forward) {
		switch (type) {
		case SINGLE:
			return forward ? DOUBLE : null;
		case DOUBLE:
			return forward ? TRIPLE : SINGLE;
		case TRIPLE:
			return forward ? SINGLE : DOUBLE;
		default:
			return forward ? SINGLE : null;
		}
	}
}
