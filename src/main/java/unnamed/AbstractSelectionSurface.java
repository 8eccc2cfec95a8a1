package unnamed;

import java.util.ArrayList;

/**
 * Base for surfaces that are generated from a set of {@link Atom2}s
 */
public abstract class AbstractSelectionSurface extends AbstractSurfaceObject {
	
	/**
	 * Counts the number of {@link Atom2}s in the given {@link ArrayList} this
	 * surface is generated from
	 *
	 * @param selectedAtoms
	 *            {@link ArrayList} of selected {@link Atom2}s
	 * @param selectedInteractions
	 *            second selection list
	 *
	 * @return a value expressing the selection state of this surface: 2 means
	 *         all of this surface is contained in the {@link ArrayList}, 1 means
	 *         part of this surface is contained in the {@link ArrayList} and 0
	 *         means none of it is contained in the {@link ArrayList}
	 */
	public abstract int countSelected(ArrayList selectedAtoms, ArrayList selectedInteractions);
	
}
