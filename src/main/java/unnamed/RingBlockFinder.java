package unnamed;

import java.util.ArrayList;

/**
 * Finds the ring blocks of a molecule: the rings joined by shared atoms (fused or spiro), after ring perception.
 */
public final class RingBlockFinder {

	private final Molecule molecule;

	public RingBlockFinder(Molecule molecule) {
		this.molecule = molecule;
	}

	/** The ring blocks, each a list of rings (Ring). */
	public final ArrayList findBlocks() {
		this.molecule.setModified(true);
		this.molecule.perceive();
		ArrayList blocks = new ArrayList();
		for (Object o : this.molecule.getRings()) {
			Ring ring = (Ring) o;
			ArrayList joined = new ArrayList();
			joined.add(ring);
			for (int i = blocks.size() - 1; i >= 0; i--) {
				ArrayList block = (ArrayList) blocks.get(i);
				if (sharesAtom(block, ring)) {
					joined.addAll(block);
					blocks.remove(i);
				}
			}
			blocks.add(joined);
		}
		return blocks;
	}

	private static boolean sharesAtom(ArrayList block, Ring ring) {
		for (Object other : block) {
			for (Object atom : ((Ring) other).getAtoms()) {
				if (ring.getAtoms().contains(atom)) {
					return true;
				}
			}
		}
		return false;
	}
}
