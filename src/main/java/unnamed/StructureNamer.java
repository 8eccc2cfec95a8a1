/*
 * Counts elements, implicit hydrogens and charge over the atoms, then writes a Hill formula with
 * the atom and bond counts; at HIGH detail it adds rings, any net charge and the mass.
 */
package unnamed;

import java.util.Map;
import java.util.TreeMap;

/**
 * Describes one structure in English: its formula and size, and in detail its
 * rings, charge and mass. The description starts with "The structure".
 */
public final class StructureNamer {

	private final MassCalculator masses = new MassCalculator();

	public final String describe(Molecule molecule, DetailLevel level) {
		TreeMap<String, Integer> counts = new TreeMap<>();
		float charge = 0;
		for (Object o : molecule.getAtoms()) {
			Atom2 atom = (Atom2) o;
			counts.merge(atom.getElement(), 1, Integer::sum);
			// Negative implicit counts add 0; H always gets an entry, so zero counts must be
			// skipped below.
			counts.merge("H", Math.max(0, atom.getImplicitHydrogenCount()), Integer::sum);
			charge += atom.getCharge();
		}
		// Hill order: carbon, hydrogen, then the rest alphabetically
		StringBuilder formula = new StringBuilder();
		for (String first : new String[] { "C", "H" }) {
			// C and H lead only when carbon is present; ethanol's counts C=2, H=6, O=1 give C2H6O.
			if (counts.containsKey("C") && counts.getOrDefault(first, 0) > 0) {
				formula.append(first).append(counts.get(first) > 1 ? counts.get(first).toString() : "");
			}
		}
		for (Map.Entry<String, Integer> entry : counts.entrySet()) {
			// Without carbon H keeps its alphabetical place, so H=2, O=1 gives H2O.
			if (entry.getValue() > 0 && !(counts.containsKey("C") && ("C".equals(entry.getKey()) || "H".equals(entry.getKey())))) {
				formula.append(entry.getKey()).append(entry.getValue() > 1 ? entry.getValue().toString() : "");
			}
		}
		StringBuilder text = new StringBuilder("The structure has the formula ").append(formula).append(", with ").append(molecule.getAtoms().size())
				.append(" atoms and ").append(molecule.getBonds().size()).append(" bonds.");
		if (level == DetailLevel.HIGH) {
			molecule.perceive();
			int rings = molecule.getRings().size();
			// 0 gives "no rings", 1 gives "1 ring", any other count takes the plural.
			text.append(" It has ").append(rings == 0 ? "no" : Integer.toString(rings)).append(rings == 1 ? " ring" : " rings");
			// Charges are summed, so a +1 and a -1 atom cancel and no charge is written.
			if (charge != 0) {
				text.append(", a charge of ").append(Formats.standard.format(charge));
			}
			text.append(" and a mass of ").append(Formats.standard.format(this.masses.calculateMass(molecule))).append(" u.");
		}
		return text.toString();
	}
}
