package unnamed;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import javax.vecmath.Point3f;

/**
 * Tripos SLN (SYBYL Line Notation). Reading takes the first structure of the text: atoms as element symbols with
 * their attributes in brackets (a number that names the atom for ring closures, a charge: "C[1]", "O[-]", "N[2:+]")
 * and then their hydrogens ("CH3"), branches in parentheses, bonds "-", "=", "#" and ":" (aromatic), ring closures as
 * "@" and the number of the named atom, structures separated by dots. Writing spells each structure depth first.
 */
public final class SlnFormat extends ChemFormat {

	public SlnFormat() {
		super(FileFormat2.SLN);
	}

	@Override
	protected void parse(StringReader reader) {
		parseFirstWord(reader, "SLN", this::read);
	}

	private void read(String sln) {
		ArrayDeque<Atom2> branches = new ArrayDeque<>();
		HashMap<Integer, Atom2> named = new HashMap<>();
		Atom2 previous = null;
		BondType bond = BondType.SINGLE;
		int i = 0;
		while (i < sln.length()) {
			char c = sln.charAt(i);
			int end = i + 1;
			if (c == '(') {
				branches.push(previous);
			} else if (c == ')') {
				previous = branches.pop();
			} else if (c == '.') {
				previous = null;
			} else if ("-=#:".indexOf(c) >= 0) {
				bond = c == '=' ? BondType.DOUBLE : c == '#' ? BondType.TRIPLE : c == ':' ? BondType.RESONANCE : BondType.SINGLE;
			} else if (c == '@') {
				while (end < sln.length() && Character.isDigit(sln.charAt(end))) {
					end++;
				}
				Atom2 other = named.get(Integer.valueOf(sln.substring(i + 1, end)));
				if (other == null || previous == null) {
					throw new IllegalArgumentException("no atom to close the ring to at " + (i + 1));
				}
				addBond(this.molecule.newBond(previous, other, bond));
				bond = BondType.SINGLE;
			} else if (Character.isUpperCase(c)) {
				if (end < sln.length() && Character.isLowerCase(sln.charAt(end)) && AtomTypes.types.containsKey(sln.substring(i, end + 1))) {
					end++;
				}
				Atom2 atom = this.molecule.newAtom(sln.substring(i, end), new Point3f());
				if (end < sln.length() && sln.charAt(end) == '[') {
					int close = sln.indexOf(']', end);
					for (String attribute : sln.substring(end + 1, close).split("[:;]")) {
						if (attribute.matches("[0-9]+")) {
							named.put(Integer.valueOf(attribute), atom);
						} else if (attribute.matches("[+-][0-9]*")) {
							atom.setCharge(Integer.parseInt(attribute.length() == 1 ? attribute + "1" : attribute));
						}
					}
					end = close + 1;
				}
				int hydrogens = 0;
				if (end < sln.length() && sln.charAt(end) == 'H' && !(end + 1 < sln.length() && Character.isLowerCase(sln.charAt(end + 1)))) {
					int digits = ++end;
					while (end < sln.length() && Character.isDigit(sln.charAt(end))) {
						end++;
					}
					hydrogens = end > digits ? Integer.parseInt(sln.substring(digits, end)) : 1;
				}
				atom.setHydrogenCount(hydrogens);
				addAtom(atom);
				if (previous != null) {
					addBond(this.molecule.newBond(previous, atom, bond));
				}
				previous = atom;
				bond = BondType.SINGLE;
			} else {
				throw new IllegalArgumentException("unexpected '" + c + "' at " + (i + 1));
			}
			i = end;
		}
	}

	/** Writes the structures depth first, disconnected parts separated by dots. */
	@Override
	protected void writeContent(ArrayList molecules, ArrayList objects) throws IOException {
		HashSet bonds = new HashSet(this.bonds);
		HashMap<Atom2, Integer> order = new HashMap<>();
		HashSet<Bond2> treeBonds = new HashSet<>();
		StringBuilder text = new StringBuilder();
		for (Object o : this.atoms) {
			if (!order.containsKey(o)) {
				number((Atom2) o, bonds, order, treeBonds);
				spell((Atom2) o, null, bonds, order, treeBonds, text.append(text.length() > 0 ? "." : ""));
			}
		}
		this.out.write(text.toString());
	}

	/**
	 * Spells an atom: its symbol, its number when a ring closes to it, its charge and its hydrogens; then its branches
	 * and the rings it closes, the last of them without parentheses.
	 */
	private void spell(Atom2 atom, Bond2 from, HashSet bonds, HashMap<Atom2, Integer> order, HashSet<Bond2> treeBonds, StringBuilder text) {
		ArrayList<String> attributes = new ArrayList<>();
		ArrayList<Bond2> next = new ArrayList<>();
		for (Bond2 bond : atom.getBonds()) {
			if (!bonds.contains(bond) || bond == from) {
				continue;
			}
			if (treeBonds.contains(bond) || order.get(bond.getOtherAtom(atom)) < order.get(atom)) {
				next.add(bond);
			} else if (attributes.isEmpty()) {
				attributes.add(Integer.toString(order.get(atom) + 1));
			}
		}
		int charge = Math.round(atom.getCharge());
		if (charge != 0) {
			attributes.add((charge > 0 ? "+" : "-") + (Math.abs(charge) > 1 ? Integer.toString(Math.abs(charge)) : ""));
		}
		text.append(atom.getElement()).append(attributes.isEmpty() ? "" : "[" + String.join(":", attributes) + "]");
		int hydrogens = atom.getImplicitHydrogenCount();
		text.append(hydrogens > 0 ? "H" : "").append(hydrogens > 1 ? Integer.toString(hydrogens) : "");
		for (int i = 0; i < next.size(); i++) {
			Bond2 bond = next.get(i);
			boolean branch = i < next.size() - 1;
			text.append(branch ? "(" : "").append(bondLabel(bond));
			if (treeBonds.contains(bond)) {
				spell(bond.getOtherAtom(atom), bond, bonds, order, treeBonds, text);
			} else {
				text.append('@').append(order.get(bond.getOtherAtom(atom)) + 1);
			}
			text.append(branch ? ")" : "");
		}
	}

	/**
	 * Aromatic bonds are written ":" and single bonds to hydrogen atoms "-", since a hydrogen right after an atom reads
	 * as its hydrogen count; the others as in the other line notations.
	 */
	@Override
	protected String bondLabel(Bond2 bond) {
		return bond.getType() == BondType.RESONANCE ? ":" : bond.getType() == BondType.SINGLE
				&& (bond.getFirstAtom().getElement().equals("H") || bond.getSecondAtom().getElement().equals("H")) ? "-" : super.bondLabel(bond);
	}
}
