/*
 * Keeps the four atoms of a single energy term, fixed at construction and read back through
 * getters, beside the energy and gradient state inherited from EnergyTerm.
 */
package unnamed;

/**
 * Base superclass of single energy terms involving four atoms.
 */
public abstract class QuadTerm extends EnergyTerm {
	protected final Atom2 atom1;
	protected final Atom2 atom2;
	protected final Atom2 atom3;
	protected final Atom2 atom4;

	/**
	 * Stores the given atom references as passed, with no checks.
	 */
	public QuadTerm(Atom2 atom1, Atom2 atom2, Atom2 atom3, Atom2 atom4) {
		this.atom1 = atom1;
		this.atom2 = atom2;
		this.atom3 = atom3;
		this.atom4 = atom4;
	}

	public final Atom2 getAtom1() {
		return atom1;
	}

	public final Atom2 getAtom2() {
		return atom2;
	}

	public final Atom2 getAtom3() {
		return atom3;
	}

	public final Atom2 getAtom4() {
		return atom4;
	}
}
