package unnamed;

/**
 * Base superclass of single energy terms involving two atoms.
 */
public abstract class PairTerm extends EnergyTerm {
	/**
	 * The pair is fixed at construction and kept in the order given.
	 */
	protected final Atom2 atom1;
	protected final Atom2 atom2;

	public PairTerm(Atom2 atom1, Atom2 atom2) {
		this.atom1 = atom1;
		this.atom2 = atom2;
	}

	public final Atom2 getAtom1() {
		return atom1;
	}

	public final Atom2 getAtom2() {
		return atom2;
	}
}
