package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.vecmath.Point3f;

/**
 * Expands the abbreviations that label atoms (the groups of the element palette: Me, Et, Pr, Bu, Ph, Ac, Bn, Bz, Boc,
 * E, Z) to their atoms. The abbreviated atom becomes the atom that attaches the group; the other atoms of the group
 * are placed around it, so coordinates should be generated afterwards. Labels without a definition (R, X, Ar, M)
 * stay. Labels that are chemical formulae (H2SO4, Ca(OH)2, Fe+3) are read to their atoms by {@link #toGraph}.
 */
public final class MoleculeExpander {

	/** Element symbols, counts, groups in parentheses or brackets, and charges written as a sign with a count. */
	private static final Pattern FORMULA_TOKEN = Pattern.compile("([A-Z][a-z]?)(\\d*)|([(\\[])|([)\\]])(\\d*)|([+-])(\\d*)");

	/** The groups as SMILES whose first atom attaches the group. */
	private static final HashMap<String, String> GROUPS = new HashMap<>();

	static {
		GROUPS.put("Me", "C");
		GROUPS.put("Et", "CC");
		GROUPS.put("Pr", "CCC");
		GROUPS.put("Bu", "CCCC");
		GROUPS.put("Ph", "c1ccccc1");
		GROUPS.put("Ac", "C(=O)C");
		GROUPS.put("Bn", "Cc1ccccc1");
		GROUPS.put("Bz", "C(=O)c1ccccc1");
		GROUPS.put("Boc", "C(=O)OC(C)(C)C");
		GROUPS.put("E", "C(=O)OC");
		GROUPS.put("Z", "C(=O)OCc1ccccc1");
	}

	/** Whether the label is an abbreviation with a definition (Me, Ph, Boc). */
	public static boolean isDefined(String label) {
		return GROUPS.containsKey(label);
	}

	/**
	 * Expands the abbreviations of the molecule.
	 *
	 * @param copy whether a copy is expanded, leaving the molecule as it is; otherwise the molecule itself is
	 * @return the expanded molecule
	 */
	public BasicMoleculeGraph expand(BasicMoleculeGraph molecule, boolean copy) {
		BasicMoleculeGraph target = copy ? (BasicMoleculeGraph) molecule.copy() : molecule;
		for (Atom2 atom : new ArrayList<>(target.getAtoms())) {
			String smiles = GROUPS.get(atom.getElement());
			if (smiles == null) {
				continue;
			}
			BasicMoleculeGraph group = Exporter.load(new InputSource(smiles), FileFormat2.SMILES);
			Atom2 attachment = group.getAtoms().get(0);
			HashMap<Atom2, Atom2> placed = new HashMap<>();
			atom.setElement(attachment.getElement());
			placed.put(attachment, atom);
			Point3f center = atom.getPosition();
			for (int i = 1; i < group.getAtoms().size(); i++) {
				Atom2 added = target.newAtom(group.getAtoms().get(i).getElement(), new Point3f(center.x + 0.5f * i, center.y + 0.25f * (i % 2), center.z));
				added.copyFrom(group.getAtoms().get(i));
				placed.put(group.getAtoms().get(i), added);
				target.getAtoms().add(added);
			}
			for (Bond2 bond : group.getBonds()) {
				target.getBonds().add(target.newBond(placed.get(bond.getFirstAtom()), placed.get(bond.getSecondAtom()), bond.getType()));
			}
		}
		target.setModified(true);
		target.setExpanded(true);
		return target;
	}

	/**
	 * @return whether the text is a chemical formula: known element symbols with counts, balanced groups in
	 * parentheses or brackets with counts, and charges such as "+", "-2"
	 */
	public static boolean isValidFormula(String text) {
		return text != null && !text.isEmpty() && count(text, new HashMap<>()) != null;
	}

	/**
	 * Reads the formula that labels the atom to a molecule of its atoms, without bonds, each atom with no implicit
	 * hydrogens and the charge of the formula on the first atom; an element symbol count of 0 (as in "H0") adds no
	 * atom.
	 */
	public static BasicMoleculeGraph toGraph(Atom3 atom) {
		final HashMap<String, Integer> counts = new HashMap<>();
		final Integer charge = count(atom.getElement(), counts);
		final BasicMoleculeGraph graph = new BasicMoleculeGraph();
		if (charge == null) return graph;
		for (String symbol : counts.keySet()) {
			for (int i = 0; i < counts.get(symbol); i++) {
				final Atom2 added = graph.newAtom(symbol);
				added.setHydrogenCount(0);
				graph.getAtoms().add(added);
			}
		}
		if (!graph.getAtoms().isEmpty()) graph.getAtoms().get(0).setCharge(charge);
		return graph;
	}

	/**
	 * Adds the number of atoms of each element of the formula to counts.
	 *
	 * @return the charge of the formula, null when the text is no formula
	 */
	private static Integer count(String text, HashMap<String, Integer> counts) {
		final ArrayList<HashMap<String, Integer>> groups = new ArrayList<>();
		groups.add(new HashMap<>());
		int charge = 0, end = 0;
		final Matcher matcher = FORMULA_TOKEN.matcher(text);
		while (matcher.lookingAt()) {
			end = matcher.end();
			if (matcher.group(1) != null) {
				if (!AtomTypes.types.containsKey(matcher.group(1))) return null;
				final int n = matcher.group(2).isEmpty() ? 1 : Integer.parseInt(matcher.group(2));
				groups.get(groups.size() - 1).merge(matcher.group(1), n, Integer::sum);
			} else if (matcher.group(3) != null) {
				groups.add(new HashMap<>());
			} else if (matcher.group(4) != null) {
				if (groups.size() == 1) return null;
				final int n = matcher.group(5).isEmpty() ? 1 : Integer.parseInt(matcher.group(5));
				for (java.util.Map.Entry<String, Integer> entry : groups.remove(groups.size() - 1).entrySet())
					groups.get(groups.size() - 1).merge(entry.getKey(), entry.getValue() * n, Integer::sum);
			} else {
				final int n = matcher.group(7).isEmpty() ? 1 : Integer.parseInt(matcher.group(7));
				charge += "+".equals(matcher.group(6)) ? n : -n;
			}
			matcher.region(end, text.length());
		}
		if (end != text.length() || groups.size() != 1) return null;
		for (java.util.Map.Entry<String, Integer> entry : groups.get(0).entrySet()) counts.merge(entry.getKey(), entry.getValue(), Integer::sum);
		return charge;
	}
}
