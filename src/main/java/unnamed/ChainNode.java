package unnamed;

import java.util.ArrayList;

/**
 * An atom of a naming chain with the chains branching off it (substituents and characteristic groups).
 */
public final class ChainNode {

	private final Atom2 atom;
	private final ArrayList branches = new ArrayList();

	public ChainNode(Atom2 atom) {
		this.atom = atom;
	}

	public final Atom2 getAtom() {
		return this.atom;
	}

	/** The chains (Chain2) attached to this atom. */
	public final ArrayList getBranches() {
		return this.branches;
	}

	@Override
	public final String toString() {
		return this.atom.getElement();
	}
}
