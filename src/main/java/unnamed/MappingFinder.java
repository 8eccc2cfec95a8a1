package unnamed;

import java.util.ArrayList;
import java.util.BitSet;

/**
 * Finds maximum common substructures of two molecules as cliques of their modular product graph: a node pairs two
 * heavy atoms of the same element, and two nodes are joined when both atom pairs are bonded with bonds of the same
 * order (a c-edge) or both are not bonded (a d-edge). Maximum cliques give the largest disconnected common
 * substructures (Bron and Kerbosch); growing cliques only through c-edges gives the largest connected ones (Koch).
 */
public final class MappingFinder {
	/** the number of search steps after which the best mappings found so far are kept */
	private static final int STEP_LIMIT = 500000;

	private ArrayList<Atom2[]> nodes;
	private BitSet[] edges;
	private BitSet[] cEdges;
	private ArrayList<BitSet> best;
	private int bestSize;
	private int steps;

	/**
	 * @param connected whether the common substructure must be connected
	 * @return the mappings of the largest size found, atoms of the first molecule to atoms of the second
	 */
	public final ArrayList<AtomMapping> findMappings(Molecule first, Molecule second, boolean connected) {
		this.nodes = new ArrayList<>();
		for (Atom2 a : (ArrayList<Atom2>) first.getAtoms()) {
			for (Atom2 b : (ArrayList<Atom2>) second.getAtoms()) {
				if (!"H".equals(a.getElement()) && a.getElement().equals(b.getElement())) {
					this.nodes.add(new Atom2[] { a, b });
				}
			}
		}
		int n = this.nodes.size();
		this.edges = new BitSet[n];
		this.cEdges = new BitSet[n];
		for (int i = 0; i < n; i++) {
			this.edges[i] = new BitSet(n);
			this.cEdges[i] = new BitSet(n);
		}
		for (int i = 0; i < n; i++) {
			Atom2[] u = this.nodes.get(i);
			for (int j = i + 1; j < n; j++) {
				Atom2[] v = this.nodes.get(j);
				if (u[0] == v[0] || u[1] == v[1]) {
					continue;
				}
				Bond2 bondA = first.getBond(u[0], v[0]);
				Bond2 bondB = second.getBond(u[1], v[1]);
				if (bondA == null && bondB == null || bondA != null && bondB != null && bondA.getType().getOrder() == bondB.getType().getOrder()) {
					this.edges[i].set(j);
					this.edges[j].set(i);
					if (bondA != null) {
						this.cEdges[i].set(j);
						this.cEdges[j].set(i);
					}
				}
			}
		}
		this.best = new ArrayList<>();
		this.bestSize = 1;
		this.steps = 0;
		if (connected) {
			BitSet done = new BitSet(n);
			for (int u = 0; u < n; u++) {
				BitSet clique = new BitSet(n);
				clique.set(u);
				BitSet candidates = (BitSet) this.cEdges[u].clone();
				candidates.andNot(done);
				BitSet waiting = (BitSet) this.edges[u].clone();
				waiting.andNot(this.cEdges[u]);
				waiting.andNot(done);
				this.extendConnected(clique, candidates, waiting);
				done.set(u);
			}
		} else {
			BitSet all = new BitSet(n);
			all.set(0, n);
			this.extend(new BitSet(n), all, new BitSet(n));
		}
		ArrayList<AtomMapping> mappings = new ArrayList<>();
		for (BitSet clique : this.best) {
			AtomMapping mapping = new AtomMapping();
			for (int i = clique.nextSetBit(0); i >= 0; i = clique.nextSetBit(i + 1)) {
				mapping.put(this.nodes.get(i)[0], this.nodes.get(i)[1]);
			}
			mappings.add(mapping);
		}
		return mappings;
	}

	private void record(BitSet clique) {
		int size = clique.cardinality();
		if (size > this.bestSize) {
			this.bestSize = size;
			this.best.clear();
		}
		if (size == this.bestSize) {
			this.best.add((BitSet) clique.clone());
		}
	}

	/**
	 * Bron-Kerbosch with a pivot: every maximal clique containing the clique, with candidates taken from P and
	 * the nodes of X already reported.
	 */
	private void extend(BitSet clique, BitSet p, BitSet x) {
		if (++this.steps > STEP_LIMIT || clique.cardinality() + p.cardinality() < this.bestSize) {
			return;
		}
		if (p.isEmpty()) {
			if (x.isEmpty()) {
				this.record(clique);
			}
			return;
		}
		int pivot = p.nextSetBit(0);
		BitSet choices = (BitSet) p.clone();
		choices.andNot(this.edges[pivot]);
		for (int v = choices.nextSetBit(0); v >= 0; v = choices.nextSetBit(v + 1)) {
			clique.set(v);
			BitSet p2 = (BitSet) p.clone();
			p2.and(this.edges[v]);
			BitSet x2 = (BitSet) x.clone();
			x2.and(this.edges[v]);
			this.extend(clique, p2, x2);
			clique.clear(v);
			p.clear(v);
			x.set(v);
		}
	}

	/**
	 * Koch's extension of a connected clique: P holds nodes c-joined to a member, D nodes only d-joined so far,
	 * which become candidates once a new member is c-joined to them.
	 */
	private void extendConnected(BitSet clique, BitSet p, BitSet d) {
		if (++this.steps > STEP_LIMIT) {
			return;
		}
		if (p.isEmpty()) {
			this.record(clique);
			return;
		}
		if (clique.cardinality() + p.cardinality() + d.cardinality() < this.bestSize) {
			return;
		}
		BitSet remaining = (BitSet) p.clone();
		for (int v = remaining.nextSetBit(0); v >= 0; v = remaining.nextSetBit(v + 1)) {
			p.clear(v);
			clique.set(v);
			BitSet p2 = (BitSet) p.clone();
			p2.and(this.edges[v]);
			BitSet d2 = (BitSet) d.clone();
			d2.and(this.edges[v]);
			BitSet joined = (BitSet) d2.clone();
			joined.and(this.cEdges[v]);
			p2.or(joined);
			d2.andNot(joined);
			this.extendConnected(clique, p2, d2);
			clique.clear(v);
		}
	}
}
