package unnamed;

import java.util.ArrayList;

/**
 * Finds the bonds between atoms that have none from their positions, which groups them into fragments.
 */
public interface FragmentFinder {

	/**
	 * Sets how many coordinate units make an angstrom (1 for coordinates in angstroms).
	 */
	void setTolerance(float unitsPerAngstrom);

	/**
	 * Returns new bonds between the atoms that lie close enough to be covalently bonded.
	 */
	ArrayList findFragments(ArrayList atoms);
}
