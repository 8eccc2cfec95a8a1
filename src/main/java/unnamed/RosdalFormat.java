package unnamed;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import javax.vecmath.Point3f;

/**
 * Beilstein ROSDAL. Reading takes the first structure of the text: chains of numbered atoms ("1C-2C-3O"), an element
 * symbol after the number where the atom first appears (carbon without one), a number that appears again standing for
 * the same atom; bonds "-", "=", "#" and "*" (aromatic) join the atoms of a chain, commas separate the chains. Writing
 * numbers the atoms in the order they are written and walks the bonds in chains.
 */
public final class RosdalFormat extends ChemFormat {

	public RosdalFormat() {
		super(FileFormat2.ROSDAL);
	}

	@Override
	protected void parse(StringReader reader) {
		parseFirstWord(reader, "ROSDAL", this::read);
	}

	private void read(String rosdal) {
		HashMap<Integer, Atom2> numbered = new HashMap<>();
		Atom2 previous = null;
		BondType bond = null;
		int i = 0;
		while (i < rosdal.length()) {
			char c = rosdal.charAt(i);
			int end = i + 1;
			if (c == ',') {
				previous = null;
			} else if ("-=#*".indexOf(c) >= 0 && previous != null) {
				bond = c == '=' ? BondType.DOUBLE : c == '#' ? BondType.TRIPLE : c == '*' ? BondType.RESONANCE : BondType.SINGLE;
			} else if (Character.isDigit(c) && (previous == null) == (bond == null)) {
				while (end < rosdal.length() && Character.isDigit(rosdal.charAt(end))) {
					end++;
				}
				int number = Integer.parseInt(rosdal.substring(i, end));
				int symbol = end;
				if (end < rosdal.length() && Character.isUpperCase(rosdal.charAt(end))) {
					end++;
					if (end < rosdal.length() && Character.isLowerCase(rosdal.charAt(end)) && AtomTypes.types.containsKey(rosdal.substring(symbol, end + 1))) {
						end++;
					}
				}
				Atom2 atom = numbered.get(number);
				if (atom == null) {
					atom = this.molecule.newAtom(end > symbol ? rosdal.substring(symbol, end) : Element2.CARBON.getSymbol(), new Point3f());
					numbered.put(number, atom);
					addAtom(atom);
				}
				if (previous != null) {
					addBond(this.molecule.newBond(previous, atom, bond));
				}
				previous = atom;
				bond = null;
			} else {
				throw new IllegalArgumentException("unexpected '" + c + "' at " + (i + 1));
			}
			i = end;
		}
	}

	/** Writes the structures as chains of numbered atoms, separated by commas. */
	@Override
	protected void writeContent(ArrayList molecules, ArrayList objects) throws IOException {
		HashSet bonds = new HashSet(this.bonds);
		ArrayList<Atom2> numbered = new ArrayList<>();
		StringBuilder text = new StringBuilder();
		for (Object o : this.atoms) {
			if (!numbered.contains(o)) {
				walk((Atom2) o, bonds, numbered, text.append(text.length() > 0 ? "," : ""));
				// the chains of the bonds left start at the atoms already written
				for (int i = 0; i < numbered.size(); i++) {
					if (unwritten(numbered.get(i), bonds) != null) {
						walk(numbered.get(i), bonds, numbered, text.append(','));
					}
				}
			}
		}
		this.out.write(text.toString());
	}

	/** Writes a chain from an atom, following bonds not written yet as far as they go. */
	private void walk(Atom2 atom, HashSet bonds, ArrayList<Atom2> numbered, StringBuilder text) {
		text.append(label(atom, numbered));
		for (Bond2 bond = unwritten(atom, bonds); bond != null; bond = unwritten(atom, bonds)) {
			bonds.remove(bond);
			atom = bond.getOtherAtom(atom);
			text.append(bondLabel(bond)).append(label(atom, numbered));
		}
	}

	/** The first bond of an atom that is not written yet, or null. */
	private static Bond2 unwritten(Atom2 atom, HashSet bonds) {
		for (Bond2 bond : atom.getBonds()) {
			if (bonds.contains(bond)) {
				return bond;
			}
		}
		return null;
	}

	/** The number of an atom, with its element symbol where it first appears. */
	private static String label(Atom2 atom, ArrayList<Atom2> numbered) {
		if (numbered.contains(atom)) {
			return Integer.toString(numbered.indexOf(atom) + 1);
		}
		numbered.add(atom);
		return numbered.size() + atom.getElement();
	}

	/** Every bond has a symbol: "-" for single bonds and "*" for aromatic ones. */
	@Override
	protected String bondLabel(Bond2 bond) {
		return bond.getType() == BondType.RESONANCE ? "*" : bond.getType().getOrder() >= 2 ? super.bondLabel(bond) : "-";
	}
}
