package unnamed;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.HashMap;
import java.util.HashSet;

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
		HashSet members = new HashSet(atoms);
		for (Object atom : atoms) {
			((Atom2) atom).getRings().clear();
		}
		ArrayList<Bond2> bonds = new ArrayList<>();
		for (Object o : molecule.getBonds()) {
			Bond2 bond = (Bond2) o;
			bond.getRings().clear();
			if (members.contains(bond.getFirstAtom()) && members.contains(bond.getSecondAtom()) && !bonds.contains(bond)) {
				bonds.add(bond);
			}
		}
		// only atoms with two or more bonds that do not lead to chain ends can be in a ring
		boolean pruned = true;
		while (pruned) {
			pruned = false;
			HashMap<Atom2, Integer> degrees = new HashMap<>();
			for (Bond2 bond : bonds) {
				degrees.merge(bond.getFirstAtom(), 1, Integer::sum);
				degrees.merge(bond.getSecondAtom(), 1, Integer::sum);
			}
			for (int i = bonds.size() - 1; i >= 0; i--) {
				Bond2 bond = bonds.get(i);
				if (degrees.get(bond.getFirstAtom()) < 2 || degrees.get(bond.getSecondAtom()) < 2) {
					bonds.remove(i);
					pruned = true;
				}
			}
		}
		ArrayList<Bond2> remaining = new ArrayList<>(bonds);
		while (!remaining.isEmpty()) {
			ArrayList<Bond2> system = collectSystem(remaining);
			for (ArrayList<Bond2> cycle : findRings(system)) {
				addRing(molecule, cycle);
			}
		}
		for (Object ring : molecule.getRings()) {
			assignAromaticity((Ring) ring);
		}
	}

	/** Removes from the list and returns the bonds connected to the first one. */
	private static ArrayList<Bond2> collectSystem(ArrayList<Bond2> remaining) {
		ArrayList<Bond2> system = new ArrayList<>();
		HashSet<Atom2> reached = new HashSet<>();
		ArrayDeque<Atom2> queue = new ArrayDeque<>();
		Atom2 start = remaining.get(0).getFirstAtom();
		reached.add(start);
		queue.add(start);
		while (!queue.isEmpty()) {
			Atom2 atom = queue.poll();
			for (int i = remaining.size() - 1; i >= 0; i--) {
				Bond2 bond = remaining.get(i);
				if (bond.containsAtom(atom)) {
					remaining.remove(i);
					system.add(bond);
					Atom2 next = bond.getOtherAtom(atom);
					if (reached.add(next)) {
						queue.add(next);
					}
				}
			}
		}
		return system;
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
