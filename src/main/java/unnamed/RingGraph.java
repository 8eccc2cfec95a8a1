package unnamed;

import java.util.ArrayList;

/**
 * A ring system seen as a graph: a node for each of its atoms and one for each of its rings.
 */
public final class RingGraph {
	private final ArrayList<RingAtom> nodes = new ArrayList<>();
	private final ArrayList<RingNode> ringNodes = new ArrayList<>();

	public RingGraph(ArrayList<Ring> rings) {
		final ArrayList<Atom2> atoms = new ArrayList<>();
		for (Ring ring : rings) {
			final ArrayList members = new ArrayList();
			members.add(ring);
			this.ringNodes.add(new RingNode(members));
			for (Object atom : ring.getAtoms()) {
				if (!atoms.contains(atom)) {
					atoms.add((Atom2) atom);
					this.nodes.add(new RingAtom((Atom2) atom));
				}
			}
		}
	}

	/** @return the atoms of the ring system */
	public final ArrayList<RingAtom> getNodes() {
		return this.nodes;
	}

	/** @return the rings of the ring system */
	public final ArrayList<RingNode> getRingNodes() {
		return this.ringNodes;
	}
}
