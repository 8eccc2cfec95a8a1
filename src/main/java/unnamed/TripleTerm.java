/*
 * Keeps the three atoms of a single energy term, fixed at construction and read back through
 * getters, beside the energy and gradient state inherited from EnergyTerm.
 */
package unnamed;

/**
 * Base superclass of single energy terms involving three atoms.
 */
public abstract class TripleTerm extends EnergyTerm {
	protected final Atom2 atom1;
	protected final Atom2 atom2;
	protected final Atom2 atom3;
	
	public TripleTerm(Atom2 atom1, Atom2 atom2, Atom2 atom3) {
		this.atom1 = atom1;
		this.atom2 = atom2;
		this.atom3 = atom3;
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
}
