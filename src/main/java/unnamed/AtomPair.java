package unnamed;

/**
 * A pair of two objects, used wherever two values travel together: an atom
 * with a count or a branch, a key with its value, a framebuffer with its
 * shader, a toggle button with its toolbar.
 */
public final class AtomPair<F, S> {

	private F first;
	private S second;

	public AtomPair(F first, S second) {
		this.first = first;
		this.second = second;
	}

	public final F getFirst() {
		return this.first;
	}

	public final S getSecond() {
		return this.second;
	}

	public final void setSecond(S second) {
		this.second = second;
	}
}
