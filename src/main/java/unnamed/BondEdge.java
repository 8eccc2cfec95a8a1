package unnamed;

import java.util.ArrayList;

import javax.vecmath.Vector3f;

/**
 * The stereo edge of a double bond, of a cumulated system of double bonds or
 * of a single bond axis: two substituents at the first end, then two at the
 * second end, the third atom on the same side as the first. For an axis (an
 * even number of cumulated double bonds or a single bond) "same side" means
 * the first and third atom turn positively about the axis.
 */
public final class BondEdge extends Edge {

	/** The bond between the two ends; for a cumulated system a bond outside the molecule. */
	private final Bond2 bond;
	private final DoubleBondHelper copy;
	private final Atom2 firstInner;
	private final Atom2 secondInner;
	private final boolean axial;

	public BondEdge(Bond2 bond) {
		super(bond);
		this.bond = bond;
		this.copy = null;
		this.firstInner = bond.getSecondAtom();
		this.secondInner = bond.getFirstAtom();
		this.axial = bond.getType().getOrder() < 1.5f;
		initialize();
	}

	/** The edge of a cumulated system, owned by its middle bond (odd count) or middle atom (even count). */
	public BondEdge(DoubleBondHelper helper) {
		super(helper.getBonds().size() % 2 == 1 ? (Annotated) helper.getBonds().get(helper.getBonds().size() / 2)
				: (Annotated) helper.getAtoms().get(helper.getAtoms().size() / 2));
		ArrayList<Atom2> chain = helper.getAtoms();
		this.copy = helper;
		this.bond = new Bond2(null, null, BondType.DOUBLE);
		this.bond.setFirstAtom(chain.get(0));
		this.bond.setSecondAtom(chain.get(chain.size() - 1));
		this.firstInner = chain.get(1);
		this.secondInner = chain.get(chain.size() - 2);
		this.axial = helper.getBonds().size() % 2 == 0;
		initialize();
	}

	public final Bond2 getBond() {
		return this.bond;
	}

	/** The cumulated system this edge spans, null for a single bond. */
	public final DoubleBondHelper getCopy() {
		return this.copy;
	}

	/** The smallest ring through the bond, null when it is in none. */
	public final Ring getRing() {
		Molecule molecule = this.bond.getFirstAtom().getMolecule();
		if (molecule != null) {
			molecule.perceive();
		}
		Ring smallest = null;
		for (Ring ring : this.bond.getRings()) {
			if (smallest == null || ring.getAtoms().size() < smallest.getAtoms().size()) {
				smallest = ring;
			}
		}
		return smallest;
	}

	@Override
	public final void initialize() {
		this.pendingAtoms.clear();
		Atom2 first = this.bond.getFirstAtom();
		Atom2 second = this.bond.getSecondAtom();
		ArrayList<Atom2> firstEnd = substituents(first, this.firstInner);
		ArrayList<Atom2> secondEnd = substituents(second, this.secondInner);
		this.atoms[0] = firstEnd.get(0);
		this.atoms[1] = firstEnd.get(1);
		boolean together = isTogether(first, second, this.atoms[0], secondEnd.get(0));
		this.atoms[2] = secondEnd.get(together ? 0 : 1);
		this.atoms[3] = secondEnd.get(together ? 1 : 0);
	}

	@Override
	public final void invert() {
		swap(2, 3);
	}

	/**
	 * Compares two atoms, one of each end, with the kept order: 1 when they are
	 * kept on the same side, -1 on opposite sides, 0 when they are not atoms of
	 * different ends.
	 */
	public final int calculateParity(Atom2 a0, Atom2 a1) {
		int i = indexOf(a0);
		int j = indexOf(a1);
		if (i > 1) {
			int k = i;
			i = j;
			j = k;
		}
		if (i < 0 || i > 1 || j < 2) {
			return 0;
		}
		return (i == 0) == (j == 2) ? 1 : -1;
	}

	/** Two substituents of an end other than its neighbour in the chain, dummies for missing ones. */
	private ArrayList<Atom2> substituents(Atom2 end, Atom2 inner) {
		ArrayList<Atom2> found = new ArrayList<>(2);
		for (Bond2 b : end.getBonds()) {
			Atom2 other = b.getOtherAtom(end);
			if (other != inner && found.size() < 2) {
				found.add(other);
			}
		}
		ArrayList<Atom2> bonded = new ArrayList<>(found);
		bonded.add(inner);
		while (found.size() < 2) {
			found.add(addDummy(end, bonded));
		}
		return found;
	}

	private boolean isTogether(Atom2 first, Atom2 second, Atom2 a, Atom2 b) {
		Vector3f axis = new Vector3f(second.getPosition());
		axis.sub(first.getPosition());
		Vector3f u = new Vector3f(position(first, a));
		u.sub(first.getPosition());
		Vector3f w = new Vector3f(position(second, b));
		w.sub(second.getPosition());
		if (this.axial) {
			Vector3f turn = new Vector3f();
			turn.cross(u, w);
			return axis.dot(turn) > 0;
		}
		float length = axis.lengthSquared();
		if (length > 0) {
			u.scaleAdd(-u.dot(axis) / length, axis, u);
			w.scaleAdd(-w.dot(axis) / length, axis, w);
		}
		return u.dot(w) > 0;
	}
}
