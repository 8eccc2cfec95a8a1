package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.TreeSet;
import java.util.function.Consumer;

/**
 * Base of the line notations (SMILES, InChI, RInChI, SLN, ROSDAL): text formats without coordinates. Reading hands the
 * whole text to {@link #parse(StringReader)} and gives 3D content coordinates; writing writes a header, the content and
 * a footer. {@link #toLineNotation(Molecule)} walks a molecule depth first and spells it with the atom, bond and ring
 * closure symbols of the notation.
 */
public abstract class ChemFormat extends Exporter {

	/** Whether input errors are skipped instead of failing the whole read. */
	protected boolean lenient;
	/** The writer of the current {@link #write} call. */
	protected BufferedWriter out;
	/** The first atom of each structure read. */
	private final ArrayList readNodes = new ArrayList();
	/** The {@link ExportWarning}s of the problems the last read skipped. */
	protected final ArrayList warnings = new ArrayList();

	protected ChemFormat(FileFormat2 format) {
		super(format);
	}

	public final void setLenient(boolean lenient) {
		this.lenient = lenient;
	}

	/**
	 * Returns the problems the last read skipped, as {@link ExportWarning}s; a lenient read skips input errors.
	 */
	public final ArrayList getWarnings() {
		return this.warnings;
	}

	/**
	 * Returns the first atom of each structure read, which stands for the structure (e.g. in a reaction).
	 */
	public final ArrayList getReadNodes() {
		return this.readNodes;
	}

	@Override
	public void read(InputSource input) {
		if (input == null) {
			throw new ReadException("No input");
		}
		reset();
		this.warnings.clear();
		StringBuilder text = new StringBuilder();
		try (BufferedReader reader = input.getReader()) {
			String line;
			while ((line = reader.readLine()) != null) {
				text.append(line).append('\n');
			}
		} catch (IOException e) {
			throw new ReadException(e.getMessage());
		}
		parse(new StringReader(text.toString().trim()));
		if (this.flipY) {
			embed();
		}
		this.molecules.clear();
		finishRead();
		this.readNodes.clear();
		for (Object molecule : this.molecules) {
			this.readNodes.add(((Molecule) molecule).getAtoms().get(0));
		}
	}

	/**
	 * Gives 3D content read without coordinates 3D coordinates, as the minimizer's refresh does: each structure is
	 * embedded by distance geometry, several are set out in a grid, and the whole is relaxed with UFF.
	 */
	private void embed() {
		final Molecule all = this.molecule.newMolecule(false);
		all.getAtoms().addAll(this.atoms);
		all.getBonds().addAll(this.bonds);
		if (all.getAtoms().size() > 1 && all.getAverageBondLength(false) == 0) {
			final ForceField field = new UffForceField(all);
			field.allocate();
			field.restoreFrozenAtoms();
			new Minimizer(field).minimize();
		}
	}

	@Override
	public void write(BufferedWriter writer, String title, ArrayList molecules, ArrayList shapes, ExportOptions options, AppSettings settings)
			throws IOException, FormatException {
		if (writer == null || title == null || molecules == null || shapes == null || options == null) {
			throw new FormatException(writer, title, molecules, shapes, options);
		}
		reset();
		populate(molecules, shapes);
		this.metadata.setOptions(options);
		this.out = writer;
		writeHeader();
		writeContent(this.molecules, this.objects);
		writeFooter();
		writer.close();
	}

	/**
	 * Writes the molecules of the 3D scene; the surfaces of the scene have no place in a line notation.
	 */
	public void writeWithContext(BufferedWriter writer, String title, ArrayList molecules, ArrayList surfaces, ExportOptions options, Settings2 settings)
			throws IOException, FormatException {
		write(writer, title, molecules, new ArrayList(), options, null);
	}

	/** Writes what comes before the structures: line notations have nothing there. */
	protected void writeHeader() throws IOException {
	}

	/** Writes what comes after the structures: line notations have nothing there. */
	protected void writeFooter() throws IOException {
	}

	/** Writes the structures as one line, disconnected parts separated by dots; graphics have no place in it. */
	protected void writeContent(ArrayList molecules, ArrayList objects) throws IOException {
		this.out.write(toLineNotation(new BasicMoleculeGraph(this.atoms, this.bonds)));
	}

	/** Reads the whole text, adding the atoms, bonds and graphics it describes. */
	protected abstract void parse(StringReader reader);

	/**
	 * Reads the first word of the text's first line with the reader of the notation; a failure stops the reading, or is
	 * kept as a warning when the reading is lenient.
	 */
	protected final void parseFirstWord(StringReader reader, String notation, Consumer<String> read) {
		String line;
		try {
			line = new BufferedReader(reader).readLine();
		} catch (IOException e) {
			throw new ReadException(e.getMessage());
		}
		try {
			read.accept(line == null ? "" : line.trim().split("\\s+", 2)[0]);
		} catch (RuntimeException e) {
			if (!this.lenient) {
				throw new ReadException("Invalid " + notation + ": " + e.getMessage());
			}
			this.warnings.add(new ExportWarning(e));
		}
	}

	/** The symbol of an atom in the notation: its element symbol. */
	protected String atomLabel(Atom2 atom) {
		return atom.getElement();
	}

	/** The symbol of a ring closure with the given number where the ring opens or closes: the number, two-digit ones after "%". */
	protected String formatSymbol(int ringNumber, boolean opening) {
		return ringNumber < 10 ? Integer.toString(ringNumber) : "%" + ringNumber;
	}

	/** The symbol of a bond: none for single and aromatic bonds, "=", "#" and "$" for double, triple and quadruple bonds. */
	protected String bondLabel(Bond2 bond) {
		float order = bond.getType() == BondType.RESONANCE ? 1 : bond.getType().getOrder();
		return order >= 4 ? "$" : order >= 3 ? "#" : order >= 2 ? "=" : "";
	}

	/** The title of the structures written, or {@code null}. */
	protected String getTitle() {
		return this.metadata.getTitle();
	}

	/**
	 * Spells a molecule depth first: each atom by {@link #atomLabel}, branches in parentheses, bonds by
	 * {@link #bondLabel} and the bonds that close rings by a bond label and {@link #formatSymbol} at both ends, using
	 * the lowest free ring number. Disconnected parts are separated by dots.
	 */
	protected final String toLineNotation(Molecule molecule) {
		ArrayList atoms = molecule.getAtoms();
		HashSet bonds = new HashSet(molecule.getBonds());
		HashMap<Atom2, Integer> order = new HashMap<>();
		HashSet<Bond2> treeBonds = new HashSet<>();
		ArrayList<Atom2> roots = new ArrayList<>();
		for (Object o : atoms) {
			Atom2 atom = (Atom2) o;
			if (!order.containsKey(atom)) {
				roots.add(atom);
				number(atom, bonds, order, treeBonds);
			}
		}
		StringBuilder text = new StringBuilder();
		HashMap<Bond2, Integer> openRings = new HashMap<>();
		TreeSet<Integer> free = new TreeSet<>();
		for (Atom2 root : roots) {
			if (text.length() > 0) {
				text.append('.');
			}
			spell(root, null, bonds, order, treeBonds, openRings, free, text);
		}
		return text.toString();
	}

	/** Numbers the atoms reached from an atom depth first and collects the bonds of that walk. */
	protected static void number(Atom2 atom, HashSet bonds, HashMap<Atom2, Integer> order, HashSet<Bond2> treeBonds) {
		order.put(atom, order.size());
		for (Bond2 bond : atom.getBonds()) {
			Atom2 next = bond.getOtherAtom(atom);
			if (bonds.contains(bond) && !order.containsKey(next)) {
				treeBonds.add(bond);
				number(next, bonds, order, treeBonds);
			}
		}
	}

	private void spell(Atom2 atom, Bond2 from, HashSet bonds, HashMap<Atom2, Integer> order, HashSet<Bond2> treeBonds, HashMap<Bond2, Integer> openRings,
			TreeSet<Integer> free, StringBuilder text) {
		text.append(atomLabel(atom));
		ArrayList<Bond2> children = new ArrayList<>();
		for (Bond2 bond : atom.getBonds()) {
			if (!bonds.contains(bond) || bond == from) {
				continue;
			}
			if (treeBonds.contains(bond)) {
				if (order.get(bond.getOtherAtom(atom)) > order.get(atom)) {
					children.add(bond);
				}
			} else if (openRings.containsKey(bond)) {
				int number = openRings.remove(bond);
				text.append(formatSymbol(number, false));
				free.add(number);
			} else {
				int number = free.isEmpty() ? openRings.size() + 1 : free.pollFirst();
				openRings.put(bond, number);
				text.append(bondLabel(bond)).append(formatSymbol(number, true));
			}
		}
		for (int i = 0; i < children.size(); i++) {
			Bond2 bond = children.get(i);
			boolean branch = i < children.size() - 1;
			text.append(branch ? "(" : "").append(bondLabel(bond));
			spell(bond.getOtherAtom(atom), bond, bonds, order, treeBonds, openRings, free, text);
			text.append(branch ? ")" : "");
		}
	}
}
