package unnamed;

import java.util.ArrayList;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

/**
 * The stereo edge of a tetrahedral stereocenter: its four substituents,
 * ordered so that the second, third and fourth turn the same way (a positive
 * volume) seen against the first.
 */
public final class SpecialEdge extends Edge {

	public SpecialEdge(Atom2 center) {
		super(center);
		initialize();
	}

	@Override
	public final void initialize() {
		Atom2 center = (Atom2) this.owner;
		this.pendingAtoms.clear();
		ArrayList<Atom2> neighbours = new ArrayList<>();
		for (Bond2 bond : center.getBonds()) {
			if (neighbours.size() < 4) {
				neighbours.add(bond.getOtherAtom(center));
			}
		}
		ArrayList<Atom2> bonded = new ArrayList<>(neighbours);
		for (int i = 0; i < 4; i++) {
			this.atoms[i] = i < bonded.size() ? bonded.get(i) : addDummy(center, bonded);
		}
		if (getVolume() < 0) {
			swap(2, 3);
		}
	}

	/** Puts the given atom first, keeping the turn of the others. */
	public final void setFirstAtom(Atom2 atom) {
		int k = indexOf(atom);
		if (k > 0) {
			swap(0, k);
			// a second swap of the two other atoms keeps the handedness
			swap(k == 1 ? 2 : 1, k == 3 ? 2 : 3);
		}
	}

	@Override
	public final void invert() {
		swap(2, 3);
	}

	/**
	 * Compares an order of three of the atoms, after the remaining one, with the
	 * kept order: 1 for the same handedness, -1 for the opposite, 0 when they are
	 * not three different atoms of this edge.
	 */
	public final int calculateParity(Atom2 a, Atom2 b, Atom2 c) {
		int[] order = { 0, indexOf(a), indexOf(b), indexOf(c) };
		if (order[1] < 0 || order[2] < 0 || order[3] < 0 || order[1] == order[2] || order[1] == order[3] || order[2] == order[3]) {
			return 0;
		}
		order[0] = 6 - order[1] - order[2] - order[3];
		int inversions = 0;
		for (int i = 0; i < 4; i++) {
			for (int j = i + 1; j < 4; j++) {
				if (order[i] > order[j]) {
					inversions++;
				}
			}
		}
		return inversions % 2 == 0 ? 1 : -1;
	}

	/** Whether the four substituents lie in one plane with no wedge to tell the handedness. */
	final boolean isFlat() {
		return Math.abs(getVolume()) < 1e-6f;
	}

	/** The signed volume spanned by the atoms (wedges lift atoms of drawings). */
	private float getVolume() {
		Atom2 center = (Atom2) this.owner;
		Point3f first = position(center, this.atoms[0]);
		Vector3f[] edges = new Vector3f[3];
		for (int i = 0; i < 3; i++) {
			edges[i] = new Vector3f(position(center, this.atoms[i + 1]));
			edges[i].sub(first);
		}
		Vector3f cross = new Vector3f();
		cross.cross(edges[1], edges[2]);
		return edges[0].dot(cross);
	}
}
