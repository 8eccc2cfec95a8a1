package unnamed;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.vecmath.Point3f;

/**
 * The record types ({@code @<TRIPOS>} sections) of a Tripos Mol2 file that the program reads and writes. A section
 * reads its data lines one at a time; what it must keep between lines (the line number in the MOLECULE section, the
 * atoms by their number) is kept in a state map for the whole file. A new MOLECULE section starts a new molecule.
 */
public enum Mol2Section {
	MOLECULE,
	ATOM,
	BOND,
	SUBSTRUCTURE;

	/** The sections by their name as it follows {@code @<TRIPOS>}. */
	public static final HashMap sectionsByName = new HashMap();

	static {
		for (Mol2Section section : values()) {
			sectionsByName.put(section.name(), section);
		}
	}

	private static final String ATOMS = "atoms";
	private static final String LINE = "line";
	private static final String CHARGES = "charges";
	private static final String SECTION = "section";

	/**
	 * Reads the current data line of the tokenizer, adding the atoms and bonds read to the format.
	 */
	public void read(LineTokenizer tokens, Mol2Format format, HashMap state) {
		boolean continued = state.get(SECTION) == this;
		state.put(SECTION, this);
		StringTokenizer fields = new StringTokenizer(tokens.getLine(), " \t");
		switch (this) {
		case MOLECULE: {
			int line = continued ? (Integer) state.get(LINE) + 1 : 0;
			state.put(LINE, line);
			if (!continued) {
				state.put(ATOMS, new HashMap());
			}
			if (line == 0 && format.metadata.getName() == null && !"*****".equals(tokens.getLine().trim())) {
				format.metadata.setName(tokens.getLine().trim());
			} else if (line == 3) {
				state.put(CHARGES, tokens.getLine().trim());
			}
			break;
		}
		case ATOM: {
			if (fields.countTokens() < 6) {
				return;
			}
			String id = fields.nextToken();
			String name = fields.nextToken();
			float scale = MoleculeUtils.getRatio(format.flipY);
			float x = Float.parseFloat(fields.nextToken()) * scale;
			float y = Float.parseFloat(fields.nextToken()) * scale * (format.flipY ? 1 : -1);
			float z = Float.parseFloat(fields.nextToken()) * scale;
			String type = fields.nextToken();
			String symbol = AbstractBondBuilder.normalizeCase(type.contains(".") ? type.substring(0, type.indexOf('.')) : type);
			if (!AtomTypes.types.containsKey(symbol)) {
				symbol = Element2.CARBON.getSymbol();
			}
			Atom2 atom = format.molecule.newAtom(symbol, new Point3f(x, y, z));
			atom.setName(name);
			if (fields.countTokens() >= 3 && "USER_CHARGES".equals(state.get(CHARGES))) {
				fields.nextToken();
				fields.nextToken();
				float charge = Float.parseFloat(fields.nextToken());
				if (charge == Math.round(charge)) {
					atom.setCharge(charge);
				}
			}
			atoms(state).put(id, atom);
			format.addAtom(atom);
			break;
		}
		case BOND: {
			if (fields.countTokens() < 4) {
				return;
			}
			fields.nextToken();
			Atom2 first = (Atom2) atoms(state).get(fields.nextToken());
			Atom2 second = (Atom2) atoms(state).get(fields.nextToken());
			String type = fields.nextToken();
			if (first == null || second == null || "nc".equals(type)) {
				return;
			}
			BondType bondType;
			switch (type) {
			case "ar":
				bondType = BondType.RESONANCE;
				break;
			case "du":
				bondType = BondType.ZERO;
				break;
			case "2":
			case "3":
				bondType = BondType.fromOrder(Integer.parseInt(type));
				break;
			default:
				bondType = BondType.SINGLE;
			}
			format.addBond(format.molecule.newBond(first, second, bondType));
			break;
		}
		default:
			// residues are not kept: the program reads molecules as a whole
			break;
		}
	}

	private static HashMap atoms(HashMap state) {
		HashMap atoms = (HashMap) state.get(ATOMS);
		if (atoms == null) {
			state.put(ATOMS, atoms = new HashMap());
		}
		return atoms;
	}

	/**
	 * Writes this section for the molecule; the formal charges are written as user charges.
	 */
	public void write(BufferedWriter writer, Mol2Format format, Molecule molecule) throws IOException {
		writer.write("@<TRIPOS>" + name() + "\n");
		switch (this) {
		case MOLECULE:
			writer.write((molecule.getName() == null ? "*****" : molecule.getName()) + "\n");
			writer.write(String.format("%5d %5d %5d %5d %5d\n", molecule.getAtoms().size(), molecule.getBonds().size(), 1, 0, 0));
			writer.write("SMALL\nUSER_CHARGES\n\n");
			break;
		case ATOM: {
			float scale = MoleculeUtils.getRatio(format.flipY);
			for (int i = 0; i < molecule.getAtoms().size(); i++) {
				Atom2 atom = (Atom2) molecule.getAtoms().get(i);
				String symbol = AtomTypes.types.containsKey(atom.getElement()) ? atom.getElement() : Element2.CARBON.getSymbol();
				Point3f p = atom.getPosition();
				writer.write(String.format(Locale.ROOT, "%7d %-8s %10.4f %10.4f %10.4f %-6s %5d %-8s %8.4f\n", i + 1, symbol + (i + 1), p.x / scale,
						p.y / scale * (format.flipY ? 1 : -1), p.z / scale, sybylType(atom, symbol), 1, "UNL1", atom.getCharge()));
			}
			break;
		}
		case BOND:
			for (int i = 0; i < molecule.getBonds().size(); i++) {
				Bond2 bond = (Bond2) molecule.getBonds().get(i);
				BondType type = bond.getType();
				String code = type == BondType.RESONANCE ? "ar" : type == BondType.ZERO ? "du" : Integer.toString(Math.max(1, Math.min(3, Math.round(type.getOrder()))));
				writer.write(String.format("%6d%6d%6d %s\n", i + 1, molecule.getAtoms().indexOf(bond.getFirstAtom()) + 1,
						molecule.getAtoms().indexOf(bond.getSecondAtom()) + 1, code));
			}
			break;
		default:
			writer.write(String.format("%6d %-8s %6d %-16s %3d %-4s  %-4s %4d %s\n", 1, "UNL1", 1, "TEMP", 0, "****", "****", 0, "ROOT"));
		}
	}

	/** The SYBYL atom type of an atom: element and hybridization from its bonds. */
	private static String sybylType(Atom2 atom, String symbol) {
		boolean aromatic = false;
		int doubles = 0;
		int triples = 0;
		int oxygens = 0;
		for (Bond2 bond : atom.getBonds()) {
			if (bond.getType() == BondType.RESONANCE) {
				aromatic = true;
			} else if (bond.getType().getOrder() >= 3) {
				triples++;
			} else if (bond.getType().getOrder() >= 2) {
				doubles++;
				if ("O".equals(bond.getOtherAtom(atom).getElement())) {
					oxygens++;
				}
			}
		}
		switch (symbol) {
		case "C":
			return aromatic ? "C.ar" : triples > 0 || doubles > 1 ? "C.1" : doubles > 0 ? "C.2" : "C.3";
		case "N":
			return aromatic ? "N.ar" : triples > 0 ? "N.1" : doubles > 0 ? "N.2" : atom.getCharge() > 0 && atom.getBonds().size() == 4 ? "N.4" : "N.3";
		case "O":
			return aromatic || doubles > 0 ? "O.2" : "O.3";
		case "S":
			return oxygens == 1 ? "S.O" : oxygens > 1 ? "S.O2" : aromatic || doubles > 0 ? "S.2" : "S.3";
		case "P":
			return "P.3";
		default:
			return symbol;
		}
	}
}
