package unnamed;

import java.util.ArrayList;

/**
 * Molecules and graphics of a 2D document that belong together and are copied as one.
 */
public final class BondGroup {
	private final ArrayList molecules = new ArrayList();
	private final ArrayList objects = new ArrayList();

	/** The molecules of the group. */
	public final ArrayList getMolecules() {
		return this.molecules;
	}

	/** The graphics of the group. */
	public final ArrayList getObjects() {
		return this.objects;
	}
}
