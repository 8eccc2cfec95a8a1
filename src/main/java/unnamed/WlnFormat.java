package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;

import javax.vecmath.Point3f;

/**
 * Reader of Wiswesser Line Notation (WLN) for chains and benzene rings: digits are saturated carbon chains, the
 * letters and dash-enclosed element symbols are the {@link WlnAtomType}s, "U" raises the order of the next bond,
 * "&amp;" closes a branch, symbols that end a branch close it by themselves, and a benzene ring "R" takes
 * substituents at the positions given by a space and a locant letter ("R DQ"). A space and "&amp;" separate the
 * parts of a salt. Other ring notations are reported as errors. The atoms have no coordinates.
 */
public final class WlnFormat {

	/** The errors found in the input. */
	final ArrayList errors = new ArrayList();
	/** The order of the atoms when it is not the order they were read in, else {@code null}. */
	ArrayList atomOrder;
	private final ArrayList atoms = new ArrayList();
	private final ArrayList bonds = new ArrayList();

	public ArrayList getAtoms() {
		return this.atoms;
	}

	public ArrayList getErrors() {
		return this.errors;
	}

	public void addError(ParseError error) {
		this.errors.add(error);
	}

	/** A branching atom and the number of branches it still takes. */
	private static final class Branch {
		final Atom2 atom;
		int free;

		Branch(Atom2 atom, int free) {
			this.atom = atom;
			this.free = free;
		}
	}

	/**
	 * Reads the notation; what cannot be read is listed in {@link #getErrors()}.
	 */
	public void read(InputSource input) {
		this.atoms.clear();
		this.bonds.clear();
		this.errors.clear();
		String text;
		try (BufferedReader reader = input.getReader()) {
			text = reader.readLine();
		} catch (IOException e) {
			addError(new ParseError("The input could not be read", 0, 0));
			return;
		}
		if (text == null) {
			return;
		}
		ArrayDeque<Branch> branches = new ArrayDeque<>();
		HashMap<Integer, Atom2> ring = null;
		Atom2 previous = null;
		int order = 1;
		int i = 0;
		while (i < text.length()) {
			char c = text.charAt(i);
			if (Character.isDigit(c)) {
				int start = i;
				while (i < text.length() && Character.isDigit(text.charAt(i))) {
					i++;
				}
				for (int k = Integer.parseInt(text.substring(start, i)); k > 0; k--) {
					Atom2 carbon = new Atom2(Element2.CARBON.getSymbol(), new Point3f());
					this.atoms.add(carbon);
					bond(previous, carbon, order);
					order = 1;
					previous = carbon;
				}
				continue;
			}
			if (c == 'U') {
				order++;
				i++;
				continue;
			}
			if (c == '&') {
				Branch branch = branches.peek();
				if (branch == null) {
					addError(new ParseError("No open branch to close", 0, i));
				} else {
					previous = branch.atom;
					if (--branch.free <= 0) {
						branches.pop();
					}
				}
				i++;
				continue;
			}
			if (c == ' ') {
				if (i + 1 < text.length() && text.charAt(i + 1) == '&') {
					// the next part of a salt
					previous = null;
					branches.clear();
					i += 2;
				} else if (i + 1 < text.length() && ring != null && ring.containsKey(text.charAt(i + 1) - 'A' + 1)) {
					previous = ring.get(text.charAt(i + 1) - 'A' + 1);
					previous.setHydrogenCount(-1);
					i += 2;
				} else {
					addError(new ParseError("Locant without a ring", 0, i + 1));
					i++;
				}
				continue;
			}
			String symbol;
			int position = i;
			if (c == '-') {
				int end = text.indexOf('-', i + 1);
				if (end < 0) {
					addError(new ParseError("Unclosed element symbol", 0, i));
					return;
				}
				symbol = text.substring(i + 1, end);
				i = end + 1;
			} else {
				symbol = String.valueOf(c);
				i++;
			}
			WlnAtomType type = (WlnAtomType) WlnAtomType.bySymbol.get(symbol);
			if (type == null) {
				addError(new ParseError("Unknown or unsupported symbol '" + symbol + "'", 0, position));
				continue;
			}
			// the atoms of the symbol; ring positions come from the atom classes of the template
			HashMap<Atom2, Atom2> copies = new HashMap<>();
			HashMap<Integer, Atom2> positions = new HashMap<>();
			for (Atom2 atom : type.getGraph().getAtoms()) {
				Atom2 copy = new Atom2(atom.getElement(), new Point3f());
				copy.copyFrom(atom);
				copies.put(atom, copy);
				this.atoms.add(copy);
				Object mapNumber = copy.getProperties().remove(SmilesFormat.ATOM_CLASS);
				if (mapNumber != null) {
					positions.put(Integer.valueOf((String) mapNumber), copy);
				}
			}
			for (Bond2 bond : type.getGraph().getBonds()) {
				this.bonds.add(new Bond2(copies.get(bond.getFirstAtom()), copies.get(bond.getSecondAtom()), bond.getType()));
			}
			Atom2 attachment = positions.containsKey(1) ? positions.get(1) : copies.get(type.getGraph().getAtoms().get(0));
			boolean attached = previous != null;
			if (attached) {
				if (type.isRing()) {
					attachment.setHydrogenCount(-1);
				}
				bond(previous, attachment, order);
			}
			order = 1;
			int free = type.getValence() - (attached ? 1 : 0);
			if (type.isRing()) {
				ring = positions;
				// the chain goes on from the first position only if nothing is attached there yet
				previous = attached ? null : attachment;
				if (previous != null) {
					previous.setHydrogenCount(-1);
				}
			} else if (attached && (type.isTerminal() || free <= 0)) {
				Branch branch = branches.peek();
				previous = branch == null ? null : branch.atom;
				if (branch != null && --branch.free <= 0) {
					branches.pop();
				}
			} else {
				if (free > 1) {
					branches.push(new Branch(attachment, free - 1));
				}
				previous = attachment;
			}
		}
		if (order > 1) {
			addError(new ParseError("Unsaturation without a following atom", 0, text.length() - 1));
		}
	}

	private void bond(Atom2 first, Atom2 second, int order) {
		if (first != null) {
			this.bonds.add(new Bond2(first, second, BondType.fromOrder(order)));
		}
	}
}
