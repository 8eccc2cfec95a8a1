/*
 * Reads and writes MDL connection tables. read takes each record's three header lines and its
 * counts line, hands the rest to readV2000 or readV3000, then skips to the next "$$$$". Both
 * readers create atoms through newAtom, which scales and flips coordinates; writeRecord undoes
 * that with the same ratio and sign, so coordinates survive a round trip. write gathers the atoms
 * and bonds of the molecules and writes one record per molecule for SDF, or a single record
 * otherwise, in the block form chosen by Settings.molV3000.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.vecmath.Point3f;

import lombok.SneakyThrows;

/**
 * MDL MOLfile (CTfile V2000 and V3000 connection tables) and SDFile, a list of MOLfile records each ended by "$$$$"
 * with data items before it. Coordinates are angstroms. Charges, isotopes and radicals are read from the atom block
 * and the property lines; the writer writes V3000 connection tables and hydrogen counts if the chemical settings ask
 * for them.
 */
public final class MolFileFormat extends Exporter {

	public MolFileFormat(FileFormat2 format) {
		super(format);
	}

	@Override
	@SneakyThrows(IOException.class)
	public void read(InputSource input) {
		// The null check comes before reset, so a null input leaves the earlier content of the
		// format as it was.
		if (input == null) {
			throw new ReadException("No input");
		}
		reset();
		try (BufferedReader reader = input.getReader()) {
			String title;
			while ((title = reader.readLine()) != null) {
				// Only the first non-blank title names the metadata, so the later records of an
				// SDFile never rename it.
				if (this.metadata.getName() == null && !title.trim().isEmpty()) {
					this.metadata.setName(title.trim());
				}
				// The second header line holds the program and date and is skipped.
				reader.readLine();
				String comment = reader.readLine();
				if (comment != null && !comment.trim().isEmpty() && this.metadata.getDescription() == null) {
					this.metadata.setDescription(comment.trim());
				}
				String counts = reader.readLine();
				// A file that ends within a header stops reading quietly, with no error.
				if (counts == null) {
					break;
				}
				// The marker may be anywhere on the counts line; otherwise the V2000 reader takes
				// the counts from its fixed columns.
				if (counts.contains("V3000")) {
					readV3000(reader);
				} else {
					readV2000(reader, counts);
				}
				// the data items of an SDFile record, up to its end
				String line;
				// A plain MOLfile has no "$$$$", so this loop reaches the end of input and the
				// outer loop stops.
				while ((line = reader.readLine()) != null && !line.startsWith("$$$$")) {
				}
				if (line == null) {
					break;
				}
			}
		}
	}

	/**
	 * Each coordinate is multiplied by the ratio, and y is negated when flipY is false: a y of 2
	 * becomes -2 times the ratio.
	 */
	private Atom2 newAtom(String symbol, float x, float y, float z) {
		float ratio = MoleculeUtils.getRatio(this.flipY);
		Atom2 atom = this.molecule.newAtom(symbol, new Point3f(x * ratio, y * ratio * (this.flipY ? 1 : -1), z * ratio));
		addAtom(atom);
		return atom;
	}

	/**
	 * The bond type code wins over the stereo code, which matters only for single and unknown
	 * codes: type 1 with stereo 6 gives RECESSED, type 2 with stereo 1 gives DOUBLE.
	 */
	private static BondType bondType(int type, int stereo) {
		switch (type) {
		case 2:
			return BondType.DOUBLE;
		case 3:
			return BondType.TRIPLE;
		case 4:
			return BondType.RESONANCE;
		case 9:
			return BondType.DATIVE;
		case 10:
			return BondType.HALF_SINGLE;
		default:
			return stereo == 1 ? BondType.PROTRUDING : stereo == 6 ? BondType.RECESSED : stereo == 4 ? BondType.WAVY : BondType.SINGLE;
		}
	}

	/**
	 * Reads the columns from start up to end, clipped to the line; a short or blank field reads as
	 * 0, and non-numeric text throws NumberFormatException.
	 */
	private static int field(String line, int start, int end) {
		String text = line.length() > start ? line.substring(start, Math.min(end, line.length())).trim() : "";
		return text.isEmpty() ? 0 : Integer.parseInt(text);
	}

	private void readV2000(BufferedReader reader, String counts) throws IOException {
		int atomCount = field(counts, 0, 3);
		int bondCount = field(counts, 3, 6);
		ArrayList<Atom2> read = new ArrayList<>();
		for (int i = 0; i < atomCount; i++) {
			String line = reader.readLine();
			// Coordinates sit in three 10-column fields and the symbol in columns 31 to 33; the
			// line must have at least 30 characters.
			Atom2 atom = newAtom(line.substring(31, Math.min(34, line.length())).trim(), Float.parseFloat(line.substring(0, 10).trim()),
					Float.parseFloat(line.substring(10, 20).trim()), Float.parseFloat(line.substring(20, 30).trim()));
			// The charge code counts down from 4: 3 gives +1 and 5 gives -1, while 4 marks a
			// doublet radical.
			int charge = field(line, 36, 39);
			if (charge == 4) {
				atom.setRadicalCount(1);
			} else if (charge != 0) {
				atom.setCharge(4 - charge);
			}
			// The field holds the hydrogen count plus one, so 1 means none and 0 leaves the count
			// unset.
			int hydrogens = field(line, 42, 45);
			if (hydrogens > 0) {
				atom.setHydrogenCount(hydrogens - 1);
			}
			read.add(atom);
		}
		for (int i = 0; i < bondCount; i++) {
			String line = reader.readLine();
			// Atom numbers are 1-based; a number of 0 or above the atom count throws.
			addBond(this.molecule.newBond(read.get(field(line, 0, 3) - 1), read.get(field(line, 3, 6) - 1), bondType(field(line, 6, 9), field(line, 9, 12))));
		}
		String line;
		boolean chargesReset = false;
		while ((line = reader.readLine()) != null && !line.startsWith("M  END")) {
			if (line.startsWith("M  CHG") || line.startsWith("M  ISO") || line.startsWith("M  RAD")) {
				// Charges are cleared once per record, so several CHG lines add up, and an atom
				// that none of them lists loses its atom-block charge.
				if (line.startsWith("M  CHG") && !chargesReset) {
					// a charge property line replaces the charges of the atom block
					for (Atom2 atom : read) {
						atom.setCharge(0);
					}
					chargesReset = true;
				}
				// Each entry takes 8 columns: for "M  CHG  2   1  -1   3   1", entry 0 reads atom
				// 1 from columns 10 to 12 and -1 from columns 14 to 16.
				int entries = field(line, 6, 9);
				for (int k = 0; k < entries; k++) {
					Atom2 atom = read.get(field(line, 10 + 8 * k, 13 + 8 * k) - 1);
					int value = field(line, 14 + 8 * k, 17 + 8 * k);
					if (line.startsWith("M  CHG")) {
						atom.setCharge(value);
					} else if (line.startsWith("M  ISO")) {
						atom.setIsotope(value);
					} else {
						// A doublet (2) gives one radical, 0 gives none, and singlet or triplet
						// give two.
						atom.setRadicalCount(value == 2 ? 1 : value == 0 ? 0 : 2);
					}
				}
			}
		}
	}

	/**
	 * Only "M  V30 " lines count; BEGIN and END set the current block, and objects come only from
	 * ATOM and BOND blocks, so the COUNTS line is never used.
	 */
	private void readV3000(BufferedReader reader) throws IOException {
		HashMap<String, Atom2> read = new HashMap<>();
		String block = null;
		String line;
		while ((line = reader.readLine()) != null && !line.startsWith("M  END")) {
			if (!line.startsWith("M  V30 ")) {
				continue;
			}
			String content = line.substring(7).trim();
			// continued lines end in "-"
			while (content.endsWith("-") && (line = reader.readLine()) != null) {
				content = content.substring(0, content.length() - 1) + line.substring(Math.min(7, line.length()));
			}
			if (content.startsWith("BEGIN ")) {
				block = content.substring(6).trim();
				continue;
			}
			if (content.startsWith("END ")) {
				block = null;
				continue;
			}
			StringTokenizer tokens = new StringTokenizer(content);
			if ("ATOM".equals(block)) {
				String index = tokens.nextToken();
				Atom2 atom = newAtom(tokens.nextToken(), Float.parseFloat(tokens.nextToken()), Float.parseFloat(tokens.nextToken()), Float.parseFloat(tokens.nextToken()));
				// This skipped field is the atom-atom mapping number.
				tokens.nextToken();
				while (tokens.hasMoreTokens()) {
					String[] property = tokens.nextToken().split("=", 2);
					if (property.length < 2) {
						continue;
					}
					switch (property[0]) {
					case "CHG":
						atom.setCharge(Integer.parseInt(property[1]));
						break;
					case "MASS":
						atom.setIsotope(Integer.parseInt(property[1]));
						break;
					case "RAD":
						atom.setRadicalCount(property[1].equals("2") ? 1 : property[1].equals("0") ? 0 : 2);
						break;
					case "HCOUNT":
						int hydrogens = Integer.parseInt(property[1]);
						// An HCOUNT of -1 means zero hydrogens, which the writer uses because 0
						// would mean unset.
						atom.setHydrogenCount(hydrogens == -1 ? 0 : hydrogens);
						break;
					default:
						break;
					}
				}
				// The index is kept as text, so bonds find their atoms by the same token.
				read.put(index, atom);
			} else if ("BOND".equals(block)) {
				tokens.nextToken();
				int type = Integer.parseInt(tokens.nextToken());
				Atom2 first = read.get(tokens.nextToken());
				Atom2 second = read.get(tokens.nextToken());
				int stereo = 0;
				while (tokens.hasMoreTokens()) {
					String[] property = tokens.nextToken().split("=", 2);
					if ("CFG".equals(property[0]) && property.length == 2) {
						int configuration = Integer.parseInt(property[1]);
						// CFG values 1, 3 and 2 are turned into the V2000 stereo codes 1, 6 and 4,
						// so bondType serves both forms.
						stereo = configuration == 1 ? 1 : configuration == 3 ? 6 : configuration == 2 ? 4 : 0;
					}
				}
				addBond(this.molecule.newBond(first, second, bondType(type, stereo)));
			}
		}
	}

	private static int bondCode(Bond2 bond) {
		BondType type = bond.getType();
		// Other types write their rounded order clamped to 1..3: an order of 0 is written as 1.
		return type == BondType.RESONANCE ? 4 : type == BondType.DATIVE ? 9 : type == BondType.HALF_SINGLE ? 10 : Math.max(1, Math.min(3, Math.round(type.getOrder())));
	}

	/** The V2000 stereo code of a bond: 1 wedge, 6 hash, 4 either. */
	private static int stereoCode(Bond2 bond) {
		return bond.getType() == BondType.PROTRUDING ? 1 : bond.getType() == BondType.RECESSED ? 6 : bond.getType() == BondType.WAVY ? 4 : 0;
	}

	@Override
	@SneakyThrows(IOException.class)
	public void write(BufferedWriter writer, String title, ArrayList molecules, ArrayList shapes, ExportOptions options, AppSettings settings)
			throws FormatException {
		if (writer == null || title == null || molecules == null || shapes == null || options == null) {
			throw new FormatException(writer, title, molecules, shapes, options);
		}
		reset();
		populate(molecules, shapes);
		// With the setting on, all populated atoms are moved as one graph to the origin before any
		// record is written.
		if (Settings.centerAtOrigin.value) {
			new BasicMoleculeGraph(this.atoms, this.bonds).setOrigin(new Point3f());
		}
		String name = options.getTitle() == null ? title : options.getTitle();
		// Each SDF record uses the molecule's own atoms and bonds, and its own name if it has one.
		if (this.format == FileFormat2.SDF) {
			for (Object o : this.molecules) {
				Molecule molecule = (Molecule) o;
				writeRecord(writer, molecule.getName() == null ? name : molecule.getName(), molecule.getAtoms(), molecule.getBonds());
				writer.write("$$$$\n");
			}
		} else {
			writeRecord(writer, name, this.atoms, this.bonds);
		}
		// The writer is closed here, so the caller cannot append to it.
		writer.close();
	}

	private void writeRecord(BufferedWriter writer, String name, ArrayList atoms, ArrayList bonds) throws IOException {
		// Newlines would break the one-line title, so they become spaces.
		writer.write(name.replace('\n', ' ') + "\n");
		// The program name loses its spaces and is cut to 8 characters, followed by the date as
		// MMddyyHHmm and "3D" when flipY is set, else "2D".
		String program = AppInfo.current.getName().replace(" ", "");
		writer.write(String.format("  %-8s%s%s\n", program.length() > 8 ? program.substring(0, 8) : program, new SimpleDateFormat("MMddyyHHmm").format(new Date()),
				this.flipY ? "3D" : "2D"));
		writer.write("\n");
		float ratio = MoleculeUtils.getRatio(this.flipY);
		float flip = this.flipY ? 1 : -1;
		if (Settings.molV3000.value) {
			// The V3000 counts line keeps zero counts; the real counts follow on the COUNTS line.
			writer.write("  0  0  0     0  0            999 V3000\n");
			writer.write("M  V30 BEGIN CTAB\n");
			writer.write(String.format("M  V30 COUNTS %d %d 0 0 0\n", atoms.size(), bonds.size()));
			writer.write("M  V30 BEGIN ATOM\n");
			for (int i = 0; i < atoms.size(); i++) {
				Atom2 atom = (Atom2) atoms.get(i);
				Point3f p = atom.getPosition();
				StringBuilder line = new StringBuilder(String.format(Locale.ROOT, "M  V30 %d %s %.4f %.4f %.4f 0", i + 1, formatSymbol(atom.getElement()), p.x / ratio,
						p.y / ratio * flip, p.z / ratio));
				if (atom.getCharge() != 0) {
					line.append(" CHG=").append(Math.round(atom.getCharge()));
				}
				if (atom.getIsotope() > 0) {
					line.append(" MASS=").append(atom.getIsotope());
				}
				if (atom.getRadicalCount() > 0) {
					// One radical is written as a doublet (2) and more as a triplet (3), which the
					// reader turns back into 1 and 2.
					line.append(" RAD=").append(atom.getRadicalCount() == 1 ? 2 : 3);
				}
				if (Settings.molHydrogenCounts.value) {
					line.append(" HCOUNT=").append(atom.getImplicitHydrogenCount() == 0 ? -1 : atom.getImplicitHydrogenCount());
				}
				writer.write(line.append('\n').toString());
			}
			writer.write("M  V30 END ATOM\n");
			// The BOND block is left out when there are no bonds.
			if (!bonds.isEmpty()) {
				writer.write("M  V30 BEGIN BOND\n");
				for (int i = 0; i < bonds.size(); i++) {
					Bond2 bond = (Bond2) bonds.get(i);
					int stereo = stereoCode(bond);
					writer.write(String.format("M  V30 %d %d %d %d%s\n", i + 1, bondCode(bond), atoms.indexOf(bond.getFirstAtom()) + 1, atoms.indexOf(bond.getSecondAtom()) + 1,
							stereo == 1 ? " CFG=1" : stereo == 6 ? " CFG=3" : stereo == 4 ? " CFG=2" : ""));
				}
				writer.write("M  V30 END BOND\n");
			}
			writer.write("M  V30 END CTAB\n");
		} else {
			writer.write(String.format("%3d%3d  0  0  0  0  0  0  0  0999 V2000\n", atoms.size(), bonds.size()));
			StringBuilder charges = new StringBuilder();
			StringBuilder isotopes = new StringBuilder();
			StringBuilder radicals = new StringBuilder();
			int chargeCount = 0;
			int isotopeCount = 0;
			int radicalCount = 0;
			for (int i = 0; i < atoms.size(); i++) {
				Atom2 atom = (Atom2) atoms.get(i);
				Point3f p = atom.getPosition();
				int charge = Math.round(atom.getCharge());
				// Only charges from -3 to 3 get an atom-block code: +1 gives 3, -2 gives 6, and +4
				// gives 0 and appears only on the CHG line.
				int code = charge >= -3 && charge <= 3 && charge != 0 ? 4 - charge : 0;
				// The count plus one matches the reader, which subtracts one.
				int hydrogens = Settings.molHydrogenCounts.value ? atom.getImplicitHydrogenCount() + 1 : 0;
				writer.write(String.format(Locale.ROOT, "%10.4f%10.4f%10.4f %-3s 0%3d  0%3d  0  0  0  0  0  0  0  0\n", p.x / ratio, p.y / ratio * flip, p.z / ratio,
						formatSymbol(atom.getElement()), code, hydrogens));
				// Every non-zero charge also goes on a CHG line, and the reader lets CHG lines
				// replace the atom-block charges.
				if (charge != 0) {
					charges.append(String.format(" %3d %3d", i + 1, charge));
					chargeCount++;
				}
				if (atom.getIsotope() > 0) {
					isotopes.append(String.format(" %3d %3d", i + 1, atom.getIsotope()));
					isotopeCount++;
				}
				if (atom.getRadicalCount() > 0) {
					radicals.append(String.format(" %3d %3d", i + 1, atom.getRadicalCount() == 1 ? 2 : 3));
					radicalCount++;
				}
			}
			for (Object o : bonds) {
				Bond2 bond = (Bond2) o;
				// Atom numbers are the 1-based positions in the list being written.
				writer.write(String.format("%3d%3d%3d%3d\n", atoms.indexOf(bond.getFirstAtom()) + 1, atoms.indexOf(bond.getSecondAtom()) + 1, bondCode(bond), stereoCode(bond)));
			}
			writeProperty(writer, "CHG", chargeCount, charges);
			writeProperty(writer, "ISO", isotopeCount, isotopes);
			writeProperty(writer, "RAD", radicalCount, radicals);
		}
		writer.write("M  END\n");
	}

	/** Writes a property of up to eight atoms a line. */
	private static void writeProperty(BufferedWriter writer, String name, int count, StringBuilder entries) throws IOException {
		// Each entry is 8 characters, so a group starting at entry start begins at character
		// start*8; 10 entries give lines of 8 and 2.
		for (int start = 0; start < count; start += 8) {
			int n = Math.min(8, count - start);
			writer.write(String.format("M  %s%3d%s\n", name, n, entries.substring(start * 8, (start + n) * 8)));
		}
	}
}
