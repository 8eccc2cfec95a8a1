package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.vecmath.Point3f;

import lombok.SneakyThrows;

/**
 * XYZ coordinate files: the number of atoms, a comment line, then one atom a line as element and x, y, z in
 * angstroms. Several structures may follow each other. Atoms are identified by symbol or by atomic number as the
 * chemical settings say; both are read. The bonds are found from the distances.
 */
public final class XyzFormat extends AbstractBondBuilder {

	/** A coordinate of XYZ-like data. */
	private static final String NUMBER = "[-+]?[0-9]*\\.?[0-9]+([eE][-+]?[0-9]+)?";

	public XyzFormat() {
		super(FileFormat2.XYZ);
	}

	@Override
	@SneakyThrows(IOException.class)
	public void read(InputSource input) {
		if (input == null) {
			throw new ReadException("No input");
		}
		reset();
		float ratio = MoleculeUtils.getRatio(this.flipY);
		try (BufferedReader reader = input.getReader()) {
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.trim().isEmpty()) {
					continue;
				}
				int count = Integer.parseInt(line.trim().split("\\s+")[0]);
				String comment = reader.readLine();
				if (comment != null && this.metadata.getTitle() == null && !comment.trim().isEmpty()) {
					this.metadata.setTitle(comment.trim());
				}
				for (int i = 0; i < count && (line = reader.readLine()) != null; i++) {
					StringTokenizer tokens = new StringTokenizer(line);
					readAtom(tokens.nextToken(), tokens.nextToken(), tokens.nextToken(), tokens.nextToken(), ratio);
				}
			}
		}
		buildBonds();
	}

	/**
	 * Reads XYZ-like data, as other programs list coordinates: every line that starts with an element symbol or
	 * atomic number followed by three coordinates is an atom; the other lines (counts, comments, headers) are skipped.
	 */
	@SneakyThrows(IOException.class)
	public void readXyz(InputSource input) {
		reset();
		float ratio = MoleculeUtils.getRatio(this.flipY);
		try (BufferedReader reader = input.getReader()) {
			String line;
			while ((line = reader.readLine()) != null) {
				String[] tokens = line.trim().split("[\\s,;]+");
				if (tokens.length >= 4 && (tokens[0].matches("[0-9]+") || AtomTypes.types.containsKey(AbstractBondBuilder.normalizeCase(tokens[0])))
						&& tokens[1].matches(NUMBER) && tokens[2].matches(NUMBER) && tokens[3].matches(NUMBER)) {
					readAtom(tokens[0], tokens[1], tokens[2], tokens[3], ratio);
				}
			}
		}
		buildBonds();
	}

	/** Adds the atom of an element symbol or atomic number at coordinates in angstroms. */
	private void readAtom(String identifier, String x, String y, String z, float ratio) {
		String symbol = identifier.matches("[0-9]+") ? Element2.symbolOf(Integer.parseInt(identifier)) : identifier;
		addAtom(this.molecule.newAtom(AbstractBondBuilder.normalizeCase(symbol), new Point3f(Float.parseFloat(x) * ratio,
				Float.parseFloat(y) * ratio * (this.flipY ? 1 : -1), Float.parseFloat(z) * ratio)));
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
		if (Settings.centerAtOrigin.value) {
			new BasicMoleculeGraph(this.atoms, this.bonds).setOrigin(new Point3f());
		}
		float ratio = MoleculeUtils.getRatio(this.flipY);
		writer.write(this.atoms.size() + "\n");
		writer.write((options.getTitle() == null ? title : options.getTitle()).replace('\n', ' ') + "\n");
		for (Object o : this.atoms) {
			Atom2 atom = (Atom2) o;
			String symbol = formatSymbol(atom.getElement());
			String identifier = Settings.xyzAtomIdentifier.value ? Integer.toString(((Element2) AtomTypes.types.get(symbol)).getAtomicNumber()) : symbol;
			Point3f p = atom.getPosition();
			writer.write(String.format(Locale.ROOT, "%-3s %14.6f %14.6f %14.6f\n", identifier, p.x / ratio, p.y / ratio * (this.flipY ? 1 : -1), p.z / ratio));
		}
		writer.close();
	}
}
