package unnamed;

/**
 * Base superclass of single energy terms involving four atoms around a fifth, central one.
 */
public abstract class FivePointTerm extends EnergyTerm {
	protected final Atom2 atom1;
	protected final Atom2 atom2;
	protected final Atom2 atom3;
	protected final Atom2 atom4;
	protected final Atom2 center;

	public FivePointTerm(Atom2 atom1, Atom2 atom2, Atom2 atom3, Atom2 atom4, Atom2 center) {
		this.atom1 = atom1;
		this.atom2 = atom2;
		this.atom3 = atom3;
		this.atom4 = atom4;
		this.center = center;
	}
}
