package unnamed;

import java.util.ArrayList;

/**
 * Groups the rings of a molecule into ring systems: rings that share an atom belong to one system.
 */
public final class RingFinder {
	private final Molecule molecule;

	public RingFinder(Molecule molecule) {
		this.molecule = molecule;
	}

	/**
	 * @return the ring systems, each the list of its rings, as the ring perception of the molecule finds them
	 */
	public final ArrayList<ArrayList<Ring>> findRings() {
		this.molecule.perceive();
		final ArrayList<ArrayList<Ring>> systems = new ArrayList<>();
		for (Object o : this.molecule.getRings()) {
			final Ring ring = (Ring) o;
			ArrayList<Ring> joined = null;
			for (int i = systems.size() - 1; i >= 0; i--) {
				if (!shareAtom(systems.get(i), ring)) continue;
				if (joined == null) {
					joined = systems.get(i);
				} else {
					joined.addAll(systems.remove(i));
				}
			}
			if (joined == null) {
				joined = new ArrayList<>();
				systems.add(joined);
			}
			joined.add(ring);
		}
		return systems;
	}

	private static boolean shareAtom(ArrayList<Ring> system, Ring ring) {
		for (Ring other : system)
			for (Object atom : ring.getAtoms())
				if (other.getAtoms().contains(atom)) return true;
		return false;
	}
}
