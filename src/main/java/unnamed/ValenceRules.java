package unnamed;

import java.util.HashMap;

/**
 * The bonding numbers that skeletal atoms may have (those of the lambda convention included, e.g. 4 and 6 for
 * sulfur), corrected for a charge.
 */
public final class ValenceRules {

	private static final HashMap ALLOWED = new HashMap();

	static {
		String[] table = { "B 3", "C 4", "N 3 5", "O 2", "F 1", "Al 3", "Si 4", "P 3 5", "S 2 4 6", "Cl 1 3 5 7", "Ga 3", "Ge 4", "As 3 5",
				"Se 2 4 6", "Br 1 3 5 7", "In 3", "Sn 2 4", "Sb 3 5", "Te 2 4 6", "I 1 3 5 7", "Tl 1 3", "Pb 2 4", "Bi 3 5", "Hg 2" };
		for (String row : table) {
			String[] parts = row.split(" ");
			int[] values = new int[parts.length - 1];
			for (int i = 1; i < parts.length; i++) {
				values[i - 1] = Integer.parseInt(parts[i]);
			}
			ALLOWED.put(parts[0], values);
		}
	}

	private ValenceRules() {
	}

	/**
	 * Checks a bonding number: 0 when the element with that charge may have it, else how far it is from the nearest
	 * allowed one; -1 for elements without rules.
	 */
	public static int checkValence(Element2 element, int charge, int bondingNumber) {
		int[] values = element == null ? null : (int[]) ALLOWED.get(element.getSymbol());
		if (values == null) {
			return -1;
		}
		int distance = Integer.MAX_VALUE;
		for (int value : values) {
			switch (element.getSymbol()) {
			case "B":
			case "Al":
				value -= charge;
				break;
			case "C":
			case "Si":
			case "Ge":
			case "Sn":
			case "Pb":
				value -= Math.abs(charge);
				break;
			default:
				value += charge;
			}
			distance = Math.min(distance, Math.abs(value - bondingNumber));
		}
		return distance;
	}
}
