/*
 * Fills one static list of ring templates once, when the class loads, in the order they are added.
 * Each template pairs a name stem with a SMILES pattern, plus an optional label, contracted name
 * and locant list, and a flag marking heterocycles.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The ring systems with retained names that ring blocks are matched against.
 */
public final class ChemRules {

	/** The templates (RingTemplate) of ring blocks. */
	public static final ArrayList ringTemplates = new ArrayList();

	static {
		// Monocycles pass null locants. Fused systems list one locant per SMILES atom, such as the
		// ten naphthalene locants that include 4a and 8a.
		ring("benzen", null, "phen", "C1=CC=CC=C1", null, false);
		ring("naphthalen", null, "naphth", "C1=CC=CC2C=CC=CC1=2", "1,2,3,4,4a,5,6,7,8,8a", false);
		ring("anthracen", null, "anthr", "C1=CC=CC2C=C3C=CC=CC3=CC1=2", "1,2,3,4,4a,10,10a,5,6,7,8,8a,9,9a", false);
		ring("phenanthren", null, "phenanthr", "C1=CC=CC2C3C=CC=CC=3C=CC1=2", "1,2,3,4,4a,4b,5,6,7,8,8a,9,10,10a", false);
		ring("azulen", null, null, "C1=CC=C2C=CC=CC=C12", "1,2,3,3a,4,5,6,7,8,8a", false);
		ring("inden", null, null, "C1C=CC2=CC=CC=C12", "1,2,3,3a,4,5,6,7,7a", false);
		// From here on, the hetero flag is true for rings that contain N, O or S.
		ring("pyridin", null, null, "N1=CC=CC=C1", null, true);
		ring("pyrimidin", null, null, "N1=CN=CC=C1", null, true);
		ring("pyrazin", null, null, "N1=CC=NC=C1", null, true);
		ring("pyridazin", null, null, "N1=NC=CC=C1", null, true);
		ring("furan", null, null, "O1C=CC=C1", null, true);
		ring("thiophen", null, null, "S1C=CC=C1", null, true);
		ring("pyrrol", null, null, "N1C=CC=C1", null, true);
		ring("imidazol", null, null, "N1C=NC=C1", null, true);
		ring("pyrazol", null, null, "N1N=CC=C1", null, true);
		ring("oxazol", "1,3-oxazol", null, "O1C=NC=C1", null, true);
		ring("thiazol", "1,3-thiazol", null, "S1C=NC=C1", null, true);
		ring("quinolin", null, null, "N1=CC=CC2C=CC=CC1=2", "1,2,3,4,4a,5,6,7,8,8a", true);
		ring("isoquinolin", null, null, "C1=NC=CC2C=CC=CC1=2", "1,2,3,4,4a,5,6,7,8,8a", true);
		ring("indol", null, null, "N1C=CC2=CC=CC=C12", "1,2,3,3a,4,5,6,7,7a", true);
		// Unlike ring(), these two pass true as the sixth argument. By ring()'s comment, that
		// means they are not matched in every double-bond arrangement. The position of the
		// saturated carbon tells 2H- from 4H-pyran.
		ringTemplates.add(new RingTemplate("2/H~/-pyran", null, null, "O1CC=CC=C1", null, true, true, false));
		ringTemplates.add(new RingTemplate("4/H~/-pyran", null, null, "O1C=CCC=C1", null, true, true, false));
	}

	/**
	 * The class only holds static data and is never instantiated.
	 */
	private ChemRules() {
	}

	/**
	 * Adds a template matched in any arrangement of its double bonds; heterocycles are left out of the naming of
	 * heterocycles from carbocycles.
	 */
	private static void ring(String name, String label, String variant, String smiles, String locants, boolean hetero) {
		ringTemplates.add(new RingTemplate(name, label, variant, smiles, locants, false, hetero, false));
	}
}
