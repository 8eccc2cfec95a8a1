package unnamed;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Names molecules for labels and messages by their molecular formula in Hill order (carbon, hydrogen, then the
 * other elements alphabetically; alphabetically throughout without carbon), implicit hydrogens included, with the
 * net charge appended.
 */
public final class LabelNamer {

	/**
	 * @return the formula of the molecule, e.g. "C6H12O6" or "C2H3O2-"
	 */
	public final String nameOf(Molecule molecule) {
		TreeMap<String, Integer> counts = new TreeMap<>();
		int hydrogens = 0;
		float charge = 0;
		for (Atom2 atom : (ArrayList<Atom2>) molecule.getAtoms()) {
			counts.merge(atom.getElement(), 1, Integer::sum);
			hydrogens += atom.getImplicitHydrogenCount();
			charge += atom.getCharge();
		}
		if (hydrogens > 0) {
			counts.merge("H", hydrogens, Integer::sum);
		}
		StringBuilder name = new StringBuilder();
		if (counts.containsKey("C")) {
			append(name, "C", counts.remove("C"));
			if (counts.containsKey("H")) {
				append(name, "H", counts.remove("H"));
			}
		}
		for (String element : counts.keySet()) {
			append(name, element, counts.get(element));
		}
		int netCharge = Math.round(charge);
		if (netCharge != 0) {
			name.append(Math.abs(netCharge) == 1 ? "" : Integer.toString(Math.abs(netCharge))).append(netCharge > 0 ? '+' : '-');
		}
		return name.toString();
	}

	private static void append(StringBuilder name, String element, int count) {
		name.append(element);
		if (count > 1) {
			name.append(count);
		}
	}

	/**
	 * @return the text with the characters that HTML reserves written as entities
	 */
	public static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
