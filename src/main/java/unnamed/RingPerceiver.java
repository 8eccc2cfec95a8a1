package unnamed;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;

/**
 * Finds the smallest set of smallest rings of a molecule (a minimum cycle
 * basis, from Horton's candidate cycles) and lets subclasses decide the
 * aromaticity of each ring.
 */
public abstract class RingPerceiver {

	/**
	 * Sets the aromaticity of a ring; called once all rings of the molecule are
	 * known, so that the rings of every atom and bond are complete.
	 */
	protected abstract void assignAromaticity(Ring ring);

	/**
	 * Finds the rings of the molecule again: fills the ring lists of the
	 * molecule, its atoms and its bonds with new rings from
	 * {@link Molecule#newRingSet()}, then assigns their aromaticity.
	 */
	public final void perceive(Molecule molecule) {
		ArrayList atoms = molecule.getAtoms();
		molecule.getRings().clear();
		HashMap<Atom2, ArrayList<Bond2>> adjacency = new HashMap<>();
		for (Object atom : atoms) {
			((Atom2) atom).getRings().clear();
			adjacency.put((Atom2) atom, new ArrayList<>());
		}
		LinkedHashSet<Bond2> bonds = new LinkedHashSet<>();
		for (Object o : molecule.getBonds()) {
			Bond2 bond = (Bond2) o;
			bond.getRings().clear();
			if (adjacency.containsKey(bond.getFirstAtom()) && adjacency.containsKey(bond.getSecondAtom()) && bonds.add(bond)) {
				adjacency.get(bond.getFirstAtom()).add(bond);
				adjacency.get(bond.getSecondAtom()).add(bond);
			}
		}
		// bonds on no cycle (chains and links between ring systems) are left out
		for (Bond2 bridge : findBridges(adjacency)) {
			bonds.remove(bridge);
			adjacency.get(bridge.getFirstAtom()).remove(bridge);
			adjacency.get(bridge.getSecondAtom()).remove(bridge);
		}
		// each connected ring system on its own
		HashSet<Bond2> done = new HashSet<>();
		for (Bond2 start : bonds) {
			if (done.contains(start)) {
				continue;
			}
			ArrayList<Bond2> system = new ArrayList<>();
			ArrayDeque<Atom2> queue = new ArrayDeque<>();
			HashSet<Atom2> reached = new HashSet<>();
			queue.add(start.getFirstAtom());
			reached.add(start.getFirstAtom());
			while (!queue.isEmpty()) {
				Atom2 atom = queue.poll();
				for (Bond2 bond : adjacency.get(atom)) {
					if (done.add(bond)) {
						system.add(bond);
					}
					if (reached.add(bond.getOtherAtom(atom))) {
						queue.add(bond.getOtherAtom(atom));
					}
				}
			}
			for (ArrayList<Bond2> cycle : findRings(system)) {
				addRing(molecule, cycle);
			}
		}
		for (Object ring : molecule.getRings()) {
			assignAromaticity((Ring) ring);
		}
	}

	/** The bonds that lie on no cycle (bridges), found by Tarjan's depth-first walk. */
	private static HashSet<Bond2> findBridges(HashMap<Atom2, ArrayList<Bond2>> adjacency) {
		HashSet<Bond2> bridges = new HashSet<>();
		HashMap<Atom2, Integer> order = new HashMap<>();
		HashMap<Atom2, Integer> low = new HashMap<>();
		for (Atom2 root : adjacency.keySet()) {
			if (order.containsKey(root)) {
				continue;
			}
			order.put(root, order.size());
			low.put(root, order.get(root));
			// frames of the walk: atom, bond it was reached by, index of the next bond to follow
			ArrayDeque<Object[]> stack = new ArrayDeque<>();
			stack.push(new Object[] { root, null, 0 });
			while (!stack.isEmpty()) {
				Object[] frame = stack.peek();
				Atom2 atom = (Atom2) frame[0];
				int i = (Integer) frame[2];
				if (i < adjacency.get(atom).size()) {
					frame[2] = i + 1;
					Bond2 bond = adjacency.get(atom).get(i);
					Atom2 next = bond.getOtherAtom(atom);
					if (bond == frame[1]) {
						continue;
					}
					if (order.containsKey(next)) {
						low.put(atom, Math.min(low.get(atom), order.get(next)));
					} else {
						order.put(next, order.size());
						low.put(next, order.get(next));
						stack.push(new Object[] { next, bond, 0 });
					}
				} else {
					stack.pop();
					if (frame[1] != null) {
						Atom2 parent = ((Bond2) frame[1]).getOtherAtom(atom);
						low.put(parent, Math.min(low.get(parent), low.get(atom)));
						if (low.get(atom) > order.get(parent)) {
							bridges.add((Bond2) frame[1]);
						}
					}
				}
			}
		}
		return bridges;
	}

	/**
	 * The smallest rings of one connected ring system, as many as its cycle
	 * rank: Horton's candidates (a shortest path from a root to each end of a
	 * bond, closed by the bond) taken by size while they are independent.
	 */
	private static ArrayList<ArrayList<Bond2>> findRings(ArrayList<Bond2> bonds) {
		ArrayList<Atom2> atoms = new ArrayList<>();
		HashMap<Atom2, Integer> index = new HashMap<>();
		for (Bond2 bond : bonds) {
			for (Atom2 atom : new Atom2[] { bond.getFirstAtom(), bond.getSecondAtom() }) {
				if (!index.containsKey(atom)) {
					index.put(atom, atoms.size());
					atoms.add(atom);
				}
			}
		}
		int n = atoms.size();
		int rank = bonds.size() - n + 1;
		ArrayList<ArrayList<Bond2>> rings = new ArrayList<>();
		if (rank <= 0) {
			return rings;
		}
		ArrayList<Integer>[] incident = new ArrayList[n];
		for (int i = 0; i < n; i++) {
			incident[i] = new ArrayList<>();
		}
		for (int b = 0; b < bonds.size(); b++) {
			incident[index.get(bonds.get(b).getFirstAtom())].add(b);
			incident[index.get(bonds.get(b).getSecondAtom())].add(b);
		}
		// shortest path trees from every root: parent bond and distance of each atom
		int[][] parentBond = new int[n][n];
		int[][] distance = new int[n][n];
		ArrayList<long[]> candidates = new ArrayList<>();
		for (int root = 0; root < n; root++) {
			int[] parent = parentBond[root];
			int[] dist = distance[root];
			Arrays.fill(dist, -1);
			dist[root] = 0;
			parent[root] = -1;
			ArrayDeque<Integer> queue = new ArrayDeque<>();
			queue.add(root);
			while (!queue.isEmpty()) {
				int a = queue.poll();
				for (int b : incident[a]) {
					int next = index.get(bonds.get(b).getOtherAtom(atoms.get(a)));
					if (dist[next] < 0) {
						dist[next] = dist[a] + 1;
						parent[next] = b;
						queue.add(next);
					}
				}
			}
			for (int b = 0; b < bonds.size(); b++) {
				int x = index.get(bonds.get(b).getFirstAtom());
				int y = index.get(bonds.get(b).getSecondAtom());
				if (parent[x] != b && parent[y] != b) {
					candidates.add(new long[] { dist[x] + dist[y] + 1, root, b });
				}
			}
		}
		candidates.sort((c1, c2) -> Long.compare(c1[0], c2[0]));
		// independence over GF(2): reduced basis vectors by their lowest set bit
		HashMap<Integer, BitSet> basis = new HashMap<>();
		for (long[] candidate : candidates) {
			BitSet cycle = buildCycle(bonds, atoms, index, parentBond[(int) candidate[1]], (int) candidate[2]);
			if (cycle == null) {
				continue;
			}
			BitSet reduced = (BitSet) cycle.clone();
			int pivot;
			while ((pivot = reduced.nextSetBit(0)) >= 0 && basis.containsKey(pivot)) {
				reduced.xor(basis.get(pivot));
			}
			if (pivot < 0) {
				continue;
			}
			basis.put(pivot, reduced);
			ArrayList<Bond2> ring = new ArrayList<>();
			for (int b = cycle.nextSetBit(0); b >= 0; b = cycle.nextSetBit(b + 1)) {
				ring.add(bonds.get(b));
			}
			rings.add(ring);
			if (rings.size() == rank) {
				break;
			}
		}
		return rings;
	}

	/**
	 * The bonds of the paths from the root to both ends of a bond, plus the
	 * bond; null when the two paths share more than the root (not a simple cycle).
	 */
	private static BitSet buildCycle(ArrayList<Bond2> bonds, ArrayList<Atom2> atoms, HashMap<Atom2, Integer> index, int[] parent, int bond) {
		BitSet cycle = new BitSet(bonds.size());
		cycle.set(bond);
		HashSet<Integer> visited = new HashSet<>();
		for (Atom2 end : new Atom2[] { bonds.get(bond).getFirstAtom(), bonds.get(bond).getSecondAtom() }) {
			int a = index.get(end);
			while (parent[a] >= 0) {
				if (!visited.add(a)) {
					return null;
				}
				cycle.set(parent[a]);
				a = index.get(bonds.get(parent[a]).getOtherAtom(atoms.get(a)));
			}
		}
		return cycle;
	}

	/** Makes a ring of the molecule from its bonds, with the atoms in order around it. */
	private static void addRing(Molecule molecule, ArrayList<Bond2> cycle) {
		Ring ring = molecule.newRingSet();
		ArrayList<Bond2> left = new ArrayList<>(cycle);
		Bond2 bond = left.remove(0);
		Atom2 atom = bond.getFirstAtom();
		ring.atoms.add(atom);
		ring.bonds.add(bond);
		atom = bond.getOtherAtom(atom);
		while (!left.isEmpty()) {
			for (int i = 0; i < left.size(); i++) {
				if (left.get(i).containsAtom(atom)) {
					bond = left.remove(i);
					break;
				}
			}
			ring.atoms.add(atom);
			ring.bonds.add(bond);
			atom = bond.getOtherAtom(atom);
		}
		ring.setup();
		molecule.getRings().add(ring);
		for (Object member : ring.atoms) {
			((Atom2) member).getRings().add(ring);
		}
		for (Object member : ring.bonds) {
			((Bond2) member).getRings().add(ring);
		}
	}
}
