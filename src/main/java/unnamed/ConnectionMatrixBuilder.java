package unnamed;

import org.ojalgo.matrix.store.R064Store;

/**
 * Builds the connection (adjacency) matrix of a molecule: for each bonded pair of atoms 1, or the bond order.
 */
public final class ConnectionMatrixBuilder {
	private final boolean useBondOrders;

	public ConnectionMatrixBuilder(boolean useBondOrders) {
		this.useBondOrders = useBondOrders;
	}

	public final R064Store build(Molecule<?, ?> molecule) {
		final int n = molecule.getAtoms().size();
		final R064Store matrix = R064Store.FACTORY.make(n, n);
		for (Bond2 bond : molecule.getBonds()) {
			final int i = molecule.getAtoms().indexOf(bond.getFirstAtom());
			final int j = molecule.getAtoms().indexOf(bond.getSecondAtom());
			final double value = this.useBondOrders ? bond.getType().getOrder() : 1;
			matrix.set(i, j, value);
			matrix.set(j, i, value);
		}
		return matrix;
	}
}
