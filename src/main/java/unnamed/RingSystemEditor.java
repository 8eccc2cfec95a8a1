package unnamed;

import java.util.ArrayList;

/**
 * Saturates the bonds of a molecule so that saturated parent skeletons can be found in it, and restores them: the
 * orders are kept in a property of the bonds meanwhile.
 */
public final class RingSystemEditor {

	private static final String SAVED_ORDER = "iupac_savedOrder";

	private final Molecule molecule;

	public RingSystemEditor(Molecule molecule) {
		this.molecule = molecule;
	}

	/** Makes every multiple bond single, keeping its type. */
	public final void edit() {
		for (Bond2 bond : (ArrayList<Bond2>) this.molecule.getBonds()) {
			if (bond.getType().getOrder() > 1) {
				bond.getProperties().put(SAVED_ORDER, bond.getType());
				bond.setType(BondType.SINGLE);
			}
		}
	}

	/** Gives the bonds changed by {@link #edit()} their types back. */
	public final void restore() {
		for (Bond2 bond : (ArrayList<Bond2>) this.molecule.getBonds()) {
			Object type = bond.getProperties().remove(SAVED_ORDER);
			if (type != null) {
				bond.setType((BondType) type);
			}
		}
	}
}
