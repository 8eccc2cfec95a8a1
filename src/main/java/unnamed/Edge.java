package unnamed;

import java.util.ArrayList;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

/**
 * A stereo element as four atoms around its owner (a stereocentre, or a
 * double bond or cumulene with two atoms at each end) in an order that encodes
 * the configuration. {@link #initialize()} takes the order from the
 * coordinates, so comparing an order kept from earlier with one taken again
 * tells whether the configuration changed. Missing substituents (implicit
 * hydrogens, lone pairs) are stood in for by dummy atoms marked
 * "STEREO_GEOMETRY_DUMMY", which are not part of the molecule.
 */
public abstract class Edge {

	protected final Annotated owner;
	protected final Atom2[] atoms = new Atom2[4];
	protected final ArrayList pendingAtoms = new ArrayList();

	protected Edge(Annotated owner) {
		this.owner = owner;
	}

	/** The atom or bond the stereo element belongs to. */
	public final Annotated getOwner() {
		return this.owner;
	}

	/** The four atoms in the order of the configuration. */
	public final Atom2[] getAtoms() {
		return this.atoms;
	}

	/** The dummy atoms made by the last {@link #initialize()}. */
	public final ArrayList getPendingAtoms() {
		return this.pendingAtoms;
	}

	/** Takes the atoms and their order from the current coordinates. */
	public abstract void initialize();

	/** Changes the kept configuration to the opposite one. */
	public abstract void invert();

	protected final int indexOf(Atom2 atom) {
		for (int i = 0; i < this.atoms.length; i++) {
			if (this.atoms[i] == atom) {
				return i;
			}
		}
		return -1;
	}

	protected final void swap(int i, int j) {
		Atom2 atom = this.atoms[i];
		this.atoms[i] = this.atoms[j];
		this.atoms[j] = atom;
	}

	/**
	 * Makes a dummy atom one unit from the center, opposite to the given
	 * neighbours, and lists it as pending. It is named hydrogen if the center
	 * has implicit hydrogens, "*" for a lone pair otherwise.
	 */
	protected final Atom2 addDummy(Atom2 center, ArrayList<Atom2> neighbours) {
		Vector3f direction = new Vector3f();
		for (Atom2 neighbour : neighbours) {
			Vector3f bond = new Vector3f(position(center, neighbour));
			bond.sub(center.getPosition());
			if (bond.length() > 0) {
				bond.normalize();
				direction.add(bond);
			}
		}
		Point3f position = new Point3f(center.getPosition());
		if (direction.length() > 0) {
			direction.normalize();
			position.sub(direction);
		}
		Atom2 dummy = new Atom2(center.getImplicitHydrogenCount() > 0 ? "H" : "*", position);
		dummy.getProperties().put("STEREO_GEOMETRY_DUMMY", "true");
		this.pendingAtoms.add(dummy);
		return dummy;
	}

	/**
	 * The position of an atom seen from a center. When the center and its
	 * neighbours lie in one plane (a drawing, y down), a wedge bond starting at the center
	 * lifts its other atom out of the plane by the bond length: protruding
	 * towards the viewer (-z), recessed away from it.
	 */
	protected static Point3f position(Atom2 center, Atom2 atom) {
		Point3f position = new Point3f(atom.getPosition());
		for (Bond2 bond : center.getBonds()) {
			if (bond.getOtherAtom(center).getPosition().z != center.getPosition().z) {
				return position;
			}
		}
		for (Bond2 bond : center.getBonds()) {
			if (bond.getFirstAtom() == center && bond.getSecondAtom() == atom) {
				if (bond.getType() == BondType.PROTRUDING) {
					position.z -= bond.getLength();
				} else if (bond.getType() == BondType.RECESSED) {
					position.z += bond.getLength();
				}
			}
		}
		return position;
	}
}
