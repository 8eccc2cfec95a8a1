package unnamed;

import java.util.ArrayDeque;
import java.util.Arrays;

import org.ojalgo.matrix.store.R064Store;

/**
 * Builds the topological distance matrix of a molecule: the number of bonds on the shortest path between each
 * pair of atoms (breadth-first search), or the number of atoms for atoms that are not connected.
 */
public final class DistanceMatrixBuilder {

	public final R064Store build(Molecule<?, ?> molecule) {
		final int n = molecule.getAtoms().size();
		final R064Store matrix = R064Store.FACTORY.make(n, n);
		final int[] depth = new int[n];
		final ArrayDeque<Integer> queue = new ArrayDeque<>();
		for (int i = 0; i < n; i++) {
			Arrays.fill(depth, -1);
			depth[i] = 0;
			queue.add(i);
			while (!queue.isEmpty()) {
				final int current = queue.poll();
				final Atom2 atom = molecule.getAtoms().get(current);
				for (Bond2 bond : atom.getBonds()) {
					final int next = molecule.getAtoms().indexOf(bond.getOtherAtom(atom));
					if (next >= 0 && depth[next] < 0) {
						depth[next] = depth[current] + 1;
						queue.add(next);
					}
				}
			}
			for (int j = 0; j < n; j++) {
				matrix.set(i, j, depth[j] < 0 ? n : depth[j]);
			}
		}
		return matrix;
	}
}
