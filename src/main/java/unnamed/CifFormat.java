package unnamed;

import java.io.BufferedWriter;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.vecmath.Point3d;
import javax.vecmath.Point3f;

import org.rcsb.cif.CifIO;
import org.rcsb.cif.model.Block;
import org.rcsb.cif.model.Column;

import lombok.SneakyThrows;

/**
 * Crystallographic Information Files of small-molecule crystals, read only: the unit cell from its lengths and angles,
 * the atom sites in fractional coordinates and the symmetry operations that give their equivalent positions in the
 * cell. The cell's contents are read as atoms with perceived bonds, and the cell as a {@link UnitCell}.
 */
public final class CifFormat extends AbstractBondBuilder {

	/** A term of a symmetry operation's coordinate, e.g. "-x" or "+1/2". */
	private static final Pattern TERM = Pattern.compile("([+-]?)([xyz]|[0-9.]+(/[0-9.]+)?)");

	public CifFormat() {
		super(FileFormat2.CIF);
	}

	@Override
	@SneakyThrows
	public final void read(InputSource source) {
		if (source == null) throw new FormatException();
		reset();
		Block block = CifIO.readFromInputStream(source.getInputStream()).getBlocks().get(0);
		UnitCell2 cell = new UnitCell2(number(block, "cell_length_a", 0, 1), number(block, "cell_length_b", 0, 1), number(block, "cell_length_c", 0, 1),
				Math.toRadians(number(block, "cell_angle_alpha", 0, 90)), Math.toRadians(number(block, "cell_angle_beta", 0, 90)),
				Math.toRadians(number(block, "cell_angle_gamma", 0, 90)));
		Column<?> operations = column(block, "symmetry_equiv_pos_as_xyz", "space_group_symop_operation_xyz");
		Column<?> symbols = column(block, "atom_site_type_symbol", "atom_site_label");
		for (int i = 0; i < column(block, "atom_site_fract_x").getRowCount(); i++) {
			Point3d site = new Point3d(number(block, "atom_site_fract_x", i, 0), number(block, "atom_site_fract_y", i, 0), number(block, "atom_site_fract_z", i, 0));
			// the positions the symmetry operations give, in the cell and each once
			for (int j = 0; j < Math.max(1, operations.getRowCount()); j++) {
				String[] operation = operations.getRowCount() == 0 ? new String[] { "x", "y", "z" } : operations.getStringData(j).split(",");
				Point3d position = new Point3d(apply(operation[0], site), apply(operation[1], site), apply(operation[2], site));
				boolean found = false;
				for (Object o : cell.getSites()) {
					found |= ((Site) o).getPosition().distance(position) < 0.001;
				}
				if (!found) {
					cell.addFractionalSite(new Site(position, symbols.getStringData(i)));
				}
			}
		}
		// the atoms belong to a molecule of the template's kind, which makes the bonds perceived between them
		Molecule crystal = this.molecule.newMolecule(true);
		for (Object o : cell.expandSites()) {
			Atom2 atom = this.molecule.newAtom(((Site) o).getElement(), new Point3f(((Site) o).getPosition()));
			crystal.getAtoms().add(atom);
			addAtom(atom);
		}
		buildBonds();
		finishRead();
		// the cell keeps one atom of each molecule in it, as Super Cell Dimensions replaces them
		UnitCell unitCell = cell.getTransformer();
		for (Object o : this.molecules) {
			unitCell.getSelected().add(((Molecule) o).getAtoms().get(0));
		}
		this.surfaces.add(unitCell);
	}

	/**
	 * @return the first of the items that the block has
	 */
	private static Column<?> column(Block block, String... names) {
		Column<?> column = block.getCategory(names[0]).getColumn("");
		return column.getRowCount() > 0 || names.length == 1 ? column : block.getCategory(names[1]).getColumn("");
	}

	/**
	 * @return the number in the row of the item, without its standard uncertainty, or the default when it is unknown
	 */
	private static double number(Block block, String name, int row, double missing) {
		Column<?> column = column(block, name);
		String value = column.getRowCount() > row ? column.getStringData(row).replaceAll("\\(.*", "") : "?";
		return value.matches("[-+]?[0-9]*\\.?[0-9]+([eE][-+]?[0-9]+)?") ? Double.parseDouble(value) : missing;
	}

	/**
	 * @return the fractional coordinate that a symmetry operation's term sum, e.g. "-x+1/2", gives for the position,
	 *         moved into the cell
	 */
	private static double apply(String operation, Point3d position) {
		double value = 0;
		Matcher term = TERM.matcher(operation.replace(" ", "").toLowerCase());
		while (term.find()) {
			String part = term.group(2);
			double amount = part.equals("x") ? position.x : part.equals("y") ? position.y : part.equals("z") ? position.z
					: part.contains("/") ? Double.parseDouble(part.substring(0, part.indexOf('/'))) / Double.parseDouble(term.group(3).substring(1))
							: Double.parseDouble(part);
			value += term.group(1).equals("-") ? -amount : amount;
		}
		return value - Math.floor(value + 0.0001);
	}

	@Override
	public final void write(BufferedWriter writer, String title, ArrayList molecules, ArrayList shapes, ExportOptions options, AppSettings settings) {
		throw new UnsupportedOperationException("Crystallographic Information Files are read only");
	}
}
