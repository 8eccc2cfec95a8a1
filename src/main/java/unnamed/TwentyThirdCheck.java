/*
 * Splits the given atoms into bonded fragments with a breadth-first walk, then flags every atom
 * outside the largest fragment; with no atoms or a single fragment nothing is flagged.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Structure check: atoms that are not joined to the largest fragment of their molecule.
 */
public final class TwentyThirdCheck extends StereoCheck {
	/** Whether the check runs. */
	public static final BooleanOption option = new BooleanOption(false, "check_fragments", "pc23");

	public TwentyThirdCheck() {
		super("Disconnected fragment", option, Atom2.class);
	}

	@Override
	protected final void check(ArrayList atoms, ArrayList bonds, ArrayList connections) {
		final java.util.HashSet<Atom2> seen = new java.util.HashSet<>();
		final ArrayList<ArrayList<Atom2>> fragments = new ArrayList<>();
		for (Atom2 atom : (ArrayList<Atom2>) atoms) {
			if (seen.contains(atom)) continue;
			final ArrayList<Atom2> fragment = new ArrayList<>();
			fragment.add(atom);
			seen.add(atom);
			// The list is also the walk's queue: atoms appended here are visited later in this
			// loop, and seen.add returning false keeps each atom in one fragment.
			for (int i = 0; i < fragment.size(); i++)
				for (Bond2 bond : fragment.get(i).getBonds())
					if (seen.add(bond.getOtherAtom(fragment.get(i)))) fragment.add(bond.getOtherAtom(fragment.get(i)));
			fragments.add(fragment);
		}
		// Strict > keeps the earliest fragment on a tie, so with two three-atom fragments only the
		// second is flagged.
		ArrayList<Atom2> largest = null;
		for (ArrayList<Atom2> fragment : fragments)
			if (largest == null || fragment.size() > largest.size()) largest = fragment;
		for (ArrayList<Atom2> fragment : fragments)
			if (fragment != largest)
				for (Atom2 atom : fragment) attachTo(atom);
	}
}
