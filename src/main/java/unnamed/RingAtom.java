package unnamed;

/**
 * An atom of a ring system, as a node of a {@link RingGraph}.
 */
public final class RingAtom {
	private final Atom2 atom;

	public RingAtom(Atom2 atom) {
		this.atom = atom;
	}

	public final Atom2 getAtom() {
		return this.atom;
	}
}
