package unnamed;

/**
 * Three values returned or kept together, e.g. a molecule with two flags, or an undoable change (target, new value,
 * old value).
 */
public final class OrbitResult {

	private final Object first;
	private final Object second;
	private final Object third;

	public OrbitResult(Object first, Object second, Object third) {
		this.first = first;
		this.second = second;
		this.third = third;
	}

	public Object getFirst() {
		return this.first;
	}

	public Object getSecond() {
		return this.second;
	}

	public Object getThird() {
		return this.third;
	}
}
