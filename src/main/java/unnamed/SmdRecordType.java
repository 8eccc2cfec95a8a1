package unnamed;

import java.io.BufferedWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TreeMap;

/**
 * The blocks of an SMD (Standard Molecular Data) file. A block starts with a header line: the five-character key in
 * columns 1-5, text from column 7 and, for blocks with data lines, their number in columns 18-22. The connection
 * table numbers the atoms of its molecule from 1; coordinate and label blocks refer to these numbers.
 */
public enum SmdRecordType {
	/** Starts a molecule; the header holds its name. */
	START(">STRT"),
	CREATION_DATE(">DATE"),
	LAST_MODIFICATION(">MDAT"),
	/** The atoms (number, element, charge) and the bonds (two atom numbers, order). */
	CONNECTION_TABLE(">CT  "),
	/** Cartesian coordinates in angstroms. */
	CARTESIAN_COORDINATES(">CO  "),
	LABELS(">LABL"),
	EMPIRICAL_FORMULA(">FORM"),
	TEXT(">TEXT");

	private final String key;

	SmdRecordType(String key) {
		this.key = key;
	}

	/** The five-character key that starts the header line of the block. */
	public String key() {
		return this.key;
	}

	/** The header line; blocks without data lines ({@code count} -1) have no count, the others the count in five digits. */
	private static String header(String key, String text, int count) {
		// Key, a space, the text padded to 11 characters, then the count in five digits, so the
		// count falls in columns 18-22: ">CO   ANGSTROM   00012". Text longer than 11 characters
		// pushes the count right.
		return count < 0 ? String.format("%-5s %s\n", key, text) : String.format("%-5s %-11s%05d\n", key, text, count);
	}

	/**
	 * Reads the block whose header line is the current line of the tokenizer, followed by {@code count} data lines.
	 * Atoms read belong to the molecule whose connection table was read last.
	 */
	public void parse(LineTokenizer tokenizer, int count, ArrayList atoms, ArrayList bonds, ExportOptions metadata) {
		// The text starts at column 7; a header of six characters or fewer gives an empty text.
		String text = tokenizer.getLine().length() > 6 ? tokenizer.getLine().substring(6).trim() : "";
		switch (this) {
		case START:
			metadata.setTitle(text);
			break;
		case CONNECTION_TABLE: {
			String counts = tokenizer.readLine();
			if (counts == null) {
				return;
			}
			StringTokenizer numbers = new StringTokenizer(counts);
			// The line after the header holds the atom count, then the bond count; a missing or
			// non-numeric token throws.
			int atomCount = Integer.parseInt(numbers.nextToken());
			int bondCount = Integer.parseInt(numbers.nextToken());
			// Atom numbers in the block count from 1 within this molecule. Adding the atoms of
			// earlier molecules lets several molecules share one list.
			int offset = atoms.size();
			// Input that ends early stops the loop, leaving fewer atoms than declared.
			for (int i = 0; i < atomCount && tokenizer.readLine() != null; i++) {
				StringTokenizer fields = new StringTokenizer(tokenizer.getLine());
				// The atom number is skipped: the atoms must be listed in order 1, 2, ...
				fields.nextToken();
				Atom3 atom = new Atom3(fields.nextToken());
				if (fields.hasMoreTokens()) {
					atom.setCharge(Integer.parseInt(fields.nextToken()));
				}
				atoms.add(atom);
			}
			for (int i = 0; i < bondCount && tokenizer.readLine() != null; i++) {
				StringTokenizer fields = new StringTokenizer(tokenizer.getLine());
				// A number outside this connection table throws IndexOutOfBoundsException.
				Atom3 first = (Atom3) atoms.get(offset + Integer.parseInt(fields.nextToken()) - 1);
				Atom3 second = (Atom3) atoms.get(offset + Integer.parseInt(fields.nextToken()) - 1);
				bonds.add(new Bond3(first, second, BondType.fromOrder(Integer.parseInt(fields.nextToken()))));
			}
			break;
		}
		case CARTESIAN_COORDINATES: {
			// The block must have exactly as many lines as the last molecule has atoms. With 10
			// atoms read, the last 4 from the latest table and count 4, the offset is 6 and atom 1
			// is index 6. Any other count shifts the indices onto the wrong atoms.
			int offset = atoms.size() - count;
			for (int i = 0; i < count && tokenizer.readLine() != null; i++) {
				StringTokenizer fields = new StringTokenizer(tokenizer.getLine());
				Atom2 atom = (Atom2) atoms.get(offset + Integer.parseInt(fields.nextToken()) - 1);
				atom.setPosition(Float.parseFloat(fields.nextToken()), Float.parseFloat(fields.nextToken()), Float.parseFloat(fields.nextToken()));
			}
			break;
		}
		case LABELS: {
			int offset = atoms.size() - count;
			for (int i = 0; i < count && tokenizer.readLine() != null; i++) {
				StringTokenizer fields = new StringTokenizer(tokenizer.getLine());
				Atom2 atom = (Atom2) atoms.get(offset + Integer.parseInt(fields.nextToken()) - 1);
				if (fields.hasMoreTokens()) {
					atom.setName(fields.nextToken());
				}
			}
			break;
		}
		case TEXT: {
			StringBuilder lines = new StringBuilder();
			for (int i = 0; i < count && tokenizer.readLine() != null; i++) {
				lines.append(i > 0 ? "\n" : "").append(tokenizer.getLine());
			}
			// Lines are joined by newlines with no trailing newline, so the text written by write
			// reads back unchanged.
			metadata.getComments().add(new IntegerPref(lines.toString(), "", true, ""));
			break;
		}
		default:
			// dates and the formula follow from the file and the atoms; their data lines are skipped
			for (int i = 0; i < count && tokenizer.readLine() != null; i++) {
			}
		}
	}

	/**
	 * Writes the block: the name for {@link #START}, the molecule for the connection table, coordinates, labels and
	 * formula, the text for {@link #TEXT}; the date blocks take the current time.
	 */
	public void write(BufferedWriter writer, Object value) throws IOException {
		switch (this) {
		case START:
			writer.write(header(this.key, (String) value, -1));
			break;
		case CREATION_DATE:
		case LAST_MODIFICATION:
			// English month names in upper case, whatever the default locale.
			writer.write(header(this.key, new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", Locale.ENGLISH).format(new Date()).toUpperCase(Locale.ENGLISH), -1));
			break;
		case CONNECTION_TABLE: {
			Molecule molecule = (Molecule) value;
			ArrayList atoms = molecule.getAtoms();
			// The count covers the counts line plus one line per atom and per bond: 3 atoms and 2
			// bonds give 6.
			writer.write(header(this.key, "", 1 + atoms.size() + molecule.getBonds().size()));
			writer.write(String.format("%5d%5d\n", atoms.size(), molecule.getBonds().size()));
			for (int i = 0; i < atoms.size(); i++) {
				Atom2 atom = (Atom2) atoms.get(i);
				writer.write(String.format("%5d %-2s %3d\n", i + 1, atom.getElement(), Math.round(atom.getCharge())));
			}
			for (Object o : molecule.getBonds()) {
				Bond2 bond = (Bond2) o;
				// Bond orders that round to 0 are written as 1.
				writer.write(String.format("%5d%5d%5d\n", atoms.indexOf(bond.getFirstAtom()) + 1, atoms.indexOf(bond.getSecondAtom()) + 1,
						Math.max(1, Math.round(bond.getType().getOrder()))));
			}
			break;
		}
		case CARTESIAN_COORDINATES: {
			ArrayList atoms = ((Molecule) value).getAtoms();
			writer.write(header(this.key, "ANGSTROM", atoms.size()));
			for (int i = 0; i < atoms.size(); i++) {
				Atom2 atom = (Atom2) atoms.get(i);
				// Locale.ROOT keeps the decimal point a '.', which Float.parseFloat in parse
				// needs.
				writer.write(String.format(Locale.ROOT, "%5d%15.6f%15.6f%15.6f\n", i + 1, atom.getPosition().x, atom.getPosition().y, atom.getPosition().z));
			}
			break;
		}
		case LABELS: {
			ArrayList atoms = ((Molecule) value).getAtoms();
			writer.write(header(this.key, "", atoms.size()));
			for (int i = 0; i < atoms.size(); i++) {
				// Each label is the element followed by the atom number, e.g. "C3".
				writer.write(String.format("%5d %s%d\n", i + 1, ((Atom2) atoms.get(i)).getElement(), i + 1));
			}
			break;
		}
		case EMPIRICAL_FORMULA: {
			TreeMap<String, Integer> counts = new TreeMap<>();
			for (Object o : ((Molecule) value).getAtoms()) {
				Atom2 atom = (Atom2) o;
				counts.merge(atom.getElement(), 1, Integer::sum);
				// Implicit hydrogens count towards H in the formula.
				if (atom.getImplicitHydrogenCount() > 0) {
					counts.merge("H", atom.getImplicitHydrogenCount(), Integer::sum);
				}
			}
			StringBuilder formula = new StringBuilder();
			// Hill order: carbon, hydrogen, then the others alphabetically
			boolean hasCarbon = counts.containsKey("C");
			// Carbon and hydrogen go first only when there is carbon; without it, H is sorted with
			// the rest. Removing them keeps them from being written twice.
			for (String symbol : new String[] { "C", "H" }) {
				if (hasCarbon && counts.containsKey(symbol)) {
					formula.append(symbol).append(counts.remove(symbol));
				}
			}
			// Every count is written, including 1: methane gives "C1H4".
			counts.forEach((symbol, n) -> formula.append(symbol).append(n));
			writer.write(header(this.key, "", 1));
			writer.write(formula + "\n");
			break;
		}
		case TEXT: {
			// The limit -1 keeps trailing empty strings, so "a\n" gives two lines, "a" and "", and
			// reads back as "a\n".
			String[] lines = ((String) value).split("\n", -1);
			writer.write(header(this.key, "", lines.length));
			for (String line : lines) {
				writer.write(line + "\n");
			}
			break;
		}
		}
	}
}
