package unnamed;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

import javax.vecmath.Point3f;

/**
 * Daylight SMILES. Reading takes the first structure of the text (a title may follow it after white space):
 * organic-subset and bracket atoms (isotope, hydrogens, charge, the atom class as property {@link #ATOM_CLASS}; chirality is skipped), branches,
 * ring closures and bonds; lowercase aromatic atoms are joined by aromatic bonds. The atoms have no coordinates.
 * Writing spells each structure depth first; aromatic bonds are written between lowercase atoms.
 */
public final class SmilesFormat extends ChemFormat {

	/** Elements written without brackets when their hydrogens follow from the usual valence. */
	private static final Set<String> ORGANIC = Set.of("B", "C", "N", "O", "P", "S", "F", "Cl", "Br", "I");
	private static final Set<String> AROMATIC = Set.of("b", "c", "n", "o", "p", "s", "se", "as");
	/** The property that keeps the class (map number) of a bracket atom, e.g. "5" for [CH:5]. */
	public static final String ATOM_CLASS = "meta_smiles_class";

	public SmilesFormat() {
		super(FileFormat2.SMILES);
	}

	@Override
	protected void parse(StringReader reader) {
		StringBuilder text = new StringBuilder();
		try {
			int c;
			while ((c = reader.read()) != -1) {
				text.append((char) c);
			}
		} catch (IOException e) {
			throw new ReadException(e.getMessage());
		}
		String smiles = text.toString().trim().split("\\s+", 2)[0];
		if (text.toString().trim().split("\\s+", 2).length > 1) {
			this.metadata.setTitle(text.toString().trim().split("\\s+", 2)[1]);
		}
		try {
			read(smiles);
		} catch (RuntimeException e) {
			if (!this.lenient) {
				throw new ReadException("Invalid SMILES: " + e.getMessage());
			}
			this.warnings.add(new ExportWarning(e));
		}
	}

	private void read(String smiles) {
		ArrayDeque<Atom2> branches = new ArrayDeque<>();
		HashMap<Integer, Atom2> ringAtoms = new HashMap<>();
		HashMap<Integer, BondType> ringBonds = new HashMap<>();
		HashMap<Atom2, Boolean> aromatic = new HashMap<>();
		Atom2 previous = null;
		BondType bond = null;
		int i = 0;
		while (i < smiles.length()) {
			char c = smiles.charAt(i);
			if (c == '(') {
				branches.push(previous);
				i++;
			} else if (c == ')') {
				previous = branches.pop();
				i++;
			} else if (c == '.') {
				previous = null;
				i++;
			} else if ("-=#$:/\\".indexOf(c) >= 0) {
				bond = c == '=' ? BondType.DOUBLE : c == '#' ? BondType.TRIPLE : c == '$' ? BondType.QUADRUPLE : c == ':' ? BondType.RESONANCE : BondType.SINGLE;
				i++;
			} else if (Character.isDigit(c) || c == '%') {
				int number;
				if (c == '%') {
					number = Integer.parseInt(smiles.substring(i + 1, i + 3));
					i += 3;
				} else {
					number = c - '0';
					i++;
				}
				if (ringAtoms.containsKey(number)) {
					Atom2 other = ringAtoms.remove(number);
					BondType type = bond != null ? bond : ringBonds.remove(number);
					ringBonds.remove(number);
					connect(other, previous, type, aromatic);
				} else {
					ringAtoms.put(number, previous);
					if (bond != null) {
						ringBonds.put(number, bond);
					}
				}
				bond = null;
			} else {
				int end;
				Atom2 atom;
				boolean isAromatic;
				if (c == '[') {
					end = smiles.indexOf(']', i);
					String inside = smiles.substring(i + 1, end);
					end++;
					int k = 0;
					while (k < inside.length() && Character.isDigit(inside.charAt(k))) {
						k++;
					}
					int isotope = k > 0 ? Integer.parseInt(inside.substring(0, k)) : -1;
					int start = k;
					if (k < inside.length() && Character.isUpperCase(inside.charAt(k))) {
						k++;
						if (k < inside.length() && Character.isLowerCase(inside.charAt(k)) && AtomTypes.types.containsKey(inside.substring(start, k + 1))) {
							k++;
						}
					} else if (inside.startsWith("se", k) || inside.startsWith("as", k)) {
						k += 2;
					} else {
						k++;
					}
					String symbol = inside.substring(start, k);
					isAromatic = AROMATIC.contains(symbol);
					atom = this.molecule.newAtom(element(symbol), new Point3f());
					atom.setIsotope(isotope);
					while (k < inside.length() && inside.charAt(k) == '@') {
						k++;
					}
					int hydrogens = 0;
					if (k < inside.length() && inside.charAt(k) == 'H') {
						k++;
						hydrogens = 1;
						int h = k;
						while (k < inside.length() && Character.isDigit(inside.charAt(k))) {
							k++;
						}
						if (k > h) {
							hydrogens = Integer.parseInt(inside.substring(h, k));
						}
					}
					atom.setHydrogenCount(hydrogens);
					int charge = 0;
					while (k < inside.length() && (inside.charAt(k) == '+' || inside.charAt(k) == '-')) {
						int sign = inside.charAt(k) == '+' ? 1 : -1;
						k++;
						int d = k;
						while (k < inside.length() && Character.isDigit(inside.charAt(k))) {
							k++;
						}
						charge += sign * (k > d ? Integer.parseInt(inside.substring(d, k)) : 1);
					}
					atom.setCharge(charge);
					if (k < inside.length() && inside.charAt(k) == ':') {
						atom.getProperties().put(ATOM_CLASS, inside.substring(k + 1));
					}
				} else {
					String symbol = smiles.startsWith("Cl", i) || smiles.startsWith("Br", i) ? smiles.substring(i, i + 2) : smiles.substring(i, i + 1);
					if (!ORGANIC.contains(symbol) && !AROMATIC.contains(symbol) && !"*".equals(symbol)) {
						throw new IllegalArgumentException("unexpected '" + symbol + "' at " + (i + 1));
					}
					end = i + symbol.length();
					isAromatic = AROMATIC.contains(symbol);
					atom = this.molecule.newAtom(element(symbol), new Point3f());
				}
				aromatic.put(atom, isAromatic);
				addAtom(atom);
				if (previous != null) {
					connect(previous, atom, bond, aromatic);
				}
				previous = atom;
				bond = null;
				i = end;
			}
		}
		if (!ringAtoms.isEmpty()) {
			throw new IllegalArgumentException("unclosed ring " + ringAtoms.keySet());
		}
	}

	private static String element(String symbol) {
		return "*".equals(symbol) ? symbol : symbol.substring(0, 1).toUpperCase(Locale.ROOT) + symbol.substring(1);
	}

	/** Bonds two atoms; without a bond symbol two aromatic atoms get an aromatic bond, others a single bond. */
	private void connect(Atom2 a, Atom2 b, BondType type, HashMap<Atom2, Boolean> aromatic) {
		if (type == null) {
			type = aromatic.get(a) && aromatic.get(b) ? BondType.RESONANCE : BondType.SINGLE;
		}
		addBond(this.molecule.newBond(a, b, type));
	}

	private static boolean isAromatic(Atom2 atom) {
		for (Bond2 bond : atom.getBonds()) {
			if (bond.getType() == BondType.RESONANCE) {
				return true;
			}
		}
		return false;
	}

	/**
	 * An atom of the organic subset whose hydrogens follow from the valence is written as its symbol, any other in
	 * brackets with its isotope, hydrogens and charge; atoms of aromatic bonds are written in lowercase.
	 */
	@Override
	protected String atomLabel(Atom2 atom) {
		String symbol = atom.getElement();
		boolean aromatic = isAromatic(atom);
		String written = aromatic ? symbol.toLowerCase(Locale.ROOT) : symbol;
		if (ORGANIC.contains(symbol) && atom.getCharge() == 0 && atom.getIsotope() < 0 && atom.getHydrogenCount() < 0 && !aromatic) {
			return written;
		}
		if ("*".equals(symbol) || ORGANIC.contains(symbol) && aromatic && atom.getCharge() == 0 && atom.getIsotope() < 0 && atom.getHydrogenCount() < 0
				&& AROMATIC.contains(written)) {
			return written;
		}
		StringBuilder label = new StringBuilder("[");
		if (atom.getIsotope() > 0) {
			label.append(atom.getIsotope());
		}
		label.append(AtomTypes.types.containsKey(symbol) ? written : "*");
		int hydrogens = atom.getImplicitHydrogenCount();
		if (hydrogens > 0) {
			label.append('H');
			if (hydrogens > 1) {
				label.append(hydrogens);
			}
		}
		int charge = Math.round(atom.getCharge());
		if (charge != 0) {
			label.append(charge > 0 ? '+' : '-');
			if (Math.abs(charge) > 1) {
				label.append(Math.abs(charge));
			}
		}
		return label.append(']').toString();
	}

	/** Single bonds between aromatic atoms are written "-" so that they are not read as aromatic. */
	@Override
	protected String bondLabel(Bond2 bond) {
		if (bond.getType() != BondType.RESONANCE && bond.getType().getOrder() == 1 && isAromatic(bond.getFirstAtom()) && isAromatic(bond.getSecondAtom())) {
			return "-";
		}
		return super.bondLabel(bond);
	}
}
