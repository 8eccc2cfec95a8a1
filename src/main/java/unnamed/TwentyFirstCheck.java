package unnamed;

import java.util.ArrayList;

import javax.vecmath.Vector3f;

/**
 * Structure check: a double bond in a ring of fewer than eight atoms whose ring neighbours lie on opposite sides (trans).
 */
public final class TwentyFirstCheck extends StereoCheck {
	/** Whether the check runs. */
	public static final BooleanOption option = new BooleanOption(true, "check_small_ring_trans", "pc21");

	public TwentyFirstCheck() {
		super("Trans double bond in a small ring", option, Bond2.class);
	}

	@Override
	protected final void check(ArrayList atoms, ArrayList bonds, ArrayList connections) {
		for (Bond2 bond : (ArrayList<Bond2>) bonds) {
			if (bond.getType() != BondType.DOUBLE) continue;
			if (bond.getFirstAtom().getMolecule() != null) bond.getFirstAtom().getMolecule().perceive();
			for (Ring ring : bond.getRings()) {
				if (ring.getAtoms().size() >= 8) continue;
				final Atom2 a = bond.getFirstAtom(), b = bond.getSecondAtom();
				final Atom2 na = ringNeighbour(ring, a, b), nb = ringNeighbour(ring, b, a);
				if (na == null || nb == null) continue;
				final Vector3f axis = new Vector3f(b.getPosition());
				axis.sub(a.getPosition());
				if (side(a, na, axis).dot(side(b, nb, axis)) < 0) {
					attachTo(bond);
					break;
				}
			}
		}
	}

	/** The ring atom bonded to the atom other than the given one. */
	private static Atom2 ringNeighbour(Ring ring, Atom2 atom, Atom2 other) {
		for (Bond2 bond : atom.getBonds())
			if (ring.getBonds().contains(bond) && bond.getOtherAtom(atom) != other) return bond.getOtherAtom(atom);
		return null;
	}

	/** The part of the bond from the atom to the neighbour at right angles to the axis. */
	private static Vector3f side(Atom2 atom, Atom2 neighbour, Vector3f axis) {
		final Vector3f arm = new Vector3f(neighbour.getPosition());
		arm.sub(atom.getPosition());
		final Vector3f along = new Vector3f(axis);
		along.scale(arm.dot(axis) / axis.lengthSquared());
		arm.sub(along);
		return arm;
	}
}
