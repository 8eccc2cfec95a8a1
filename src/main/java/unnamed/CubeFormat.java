package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Scanner;

import javax.vecmath.Point3f;

import lombok.SneakyThrows;

/**
 * Gaussian Cube files: two comment lines, the number of atoms and the origin of the grid, the number of points and the
 * step along each axis, the atoms (atomic number, charge, position), then the values at the grid points, z running
 * fastest. Lengths are in bohr, in angstroms where the numbers of points are negative. A negative number of atoms marks
 * orbitals: a line with their count and numbers follows the atoms, and each point holds a value for each orbital. The
 * atoms are read with perceived bonds, and the values as an {@link Isosurface} with a data set for each orbital.
 */
public final class CubeFormat extends AbstractBondBuilder {

	private static final float BOHRS_PER_ANGSTROM = 1.8897259886f;

	public CubeFormat() {
		super(FileFormat2.CUBE);
	}

	@Override
	@SneakyThrows
	public final void read(InputSource source) {
		if (source == null) throw new FormatException();
		reset();
		BufferedReader reader = source.getReader();
		String title = reader.readLine().trim(), comment = reader.readLine().trim();
		String[] header = reader.readLine().trim().split("\\s+");
		int count = Integer.parseInt(header[0]);
		GridAxis[] axes = new GridAxis[3];
		float unit = 1;
		for (int i = 0; i < 3; i++) {
			String[] axis = reader.readLine().trim().split("\\s+");
			unit = Integer.parseInt(axis[0]) < 0 ? 1 : 1 / BOHRS_PER_ANGSTROM;
			axes[i] = new GridAxis(Float.parseFloat(header[1 + i]) * unit, Float.parseFloat(axis[1 + i]) * unit, Math.abs(Integer.parseInt(axis[0])));
		}
		// the atoms belong to a molecule of the template's kind, which makes the bonds perceived between them
		Molecule read = this.molecule.newMolecule(true);
		for (int i = 0; i < Math.abs(count); i++) {
			String[] fields = reader.readLine().trim().split("\\s+");
			Atom2 atom = this.molecule.newAtom(Element2.symbolOf(Integer.parseInt(fields[0])), new Point3f(Float.parseFloat(fields[2]) * unit, Float.parseFloat(fields[3]) * unit, Float.parseFloat(fields[4]) * unit));
			read.getAtoms().add(atom);
			addAtom(atom);
		}
		buildBonds();
		// the orbitals' count and numbers, else one data set named by the comment
		String[] sets = count < 0 ? reader.readLine().trim().split("\\s+") : new String[] { "1", comment.isEmpty() ? title : comment };
		int nx = axes[0].getCount(), ny = axes[1].getCount(), nz = axes[2].getCount();
		float[][] values = new float[Integer.parseInt(sets[0])][nx * ny * nz];
		Scanner numbers = new Scanner(reader);
		for (int x = 0; x < nx; x++) {
			for (int y = 0; y < ny; y++) {
				for (int z = 0; z < nz; z++) {
					for (float[] set : values) {
						set[x + nx * (y + ny * z)] = Float.parseFloat(numbers.next());
					}
				}
			}
		}
		if (nx * ny * nz > 0) {
			Isosurface isosurface = new Isosurface();
			for (int i = 0; i < values.length; i++) {
				isosurface.addSurface(axes[0], axes[1], axes[2], values[i], count < 0 ? "MO " + sets[i + 1] : sets[1], count < 0);
			}
			isosurface.updateGeometry();
			this.surfaces.add(isosurface);
		}
	}

	/**
	 * Writes the atoms and the data sets of the isosurface among the surfaces given, if any, in the output unit of the
	 * chemical settings.
	 */
	@Override
	@SneakyThrows(IOException.class)
	public final void write(BufferedWriter writer, String title, ArrayList molecules, ArrayList shapes, ExportOptions options, AppSettings settings)
			throws FormatException {
		if (writer == null || title == null || molecules == null || shapes == null || options == null) {
			throw new FormatException(writer, title, molecules, shapes, options);
		}
		Isosurface isosurface = null;
		for (Object surface : this.surfaces) {
			if (surface instanceof Isosurface) {
				isosurface = (Isosurface) surface;
			}
		}
		reset();
		populate(molecules, shapes);
		ArrayList sets = isosurface == null ? new ArrayList() : isosurface.getSurfaces();
		boolean orbitals = isosurface != null && isosurface.hasTwoSurfaces();
		GridAxis[] axes = { new GridAxis(0, 0, 0), new GridAxis(0, 0, 0), new GridAxis(0, 0, 0) };
		float[][] values = new float[sets.size()][];
		for (int i = 0; i < values.length; i++) {
			Grid grid = (Grid) ((ColoredMesh) ((ArrayList) ((AtomPair) sets.get(i)).getSecond()).get(0)).getSource();
			axes = new GridAxis[] { grid.getXAxis(), grid.getYAxis(), grid.getZAxis() };
			values[i] = grid.getValues();
		}
		float unit = Settings.cubeOutputUnit.value ? 1 : BOHRS_PER_ANGSTROM;
		writer.write(title.replace('\n', ' ') + "\n" + (sets.isEmpty() ? "" : ((AtomPair) sets.get(0)).getFirst()) + "\n");
		writer.write(String.format(Locale.ROOT, "%5d%12.6f%12.6f%12.6f\n", orbitals ? -this.atoms.size() : this.atoms.size(), axes[0].getLower() * unit,
				axes[1].getLower() * unit, axes[2].getLower() * unit));
		for (int i = 0; i < 3; i++) {
			float step = axes[i].getStep() * unit;
			writer.write(String.format(Locale.ROOT, "%5d%12.6f%12.6f%12.6f\n", (Settings.cubeOutputUnit.value ? -1 : 1) * axes[i].getCount(), i == 0 ? step : 0,
					i == 1 ? step : 0, i == 2 ? step : 0));
		}
		for (Object o : this.atoms) {
			Point3f p = ((Atom2) o).getPosition();
			int number = ((Element2) AtomTypes.types.get(formatSymbol(((Atom2) o).getElement()))).getAtomicNumber();
			writer.write(String.format(Locale.ROOT, "%5d%12.6f%12.6f%12.6f%12.6f\n", number, (float) number, p.x * unit, p.y * unit, p.z * unit));
		}
		if (orbitals) {
			writer.write(String.format("%5d", sets.size()));
			for (Object set : sets) {
				writer.write(String.format("%5s", ((String) ((AtomPair) set).getFirst()).replaceAll("\\D", "")));
			}
			writer.write("\n");
		}
		int nx = axes[0].getCount(), ny = axes[1].getCount(), nz = axes[2].getCount();
		for (int x = 0; x < nx; x++) {
			for (int y = 0; y < ny; y++) {
				// a line for each row along z, six values a line
				int column = 0;
				for (int z = 0; z < nz; z++) {
					for (float[] set : values) {
						writer.write(String.format(Locale.ROOT, "%13.5E", set[x + nx * (y + ny * z)]) + (++column % 6 == 0 ? "\n" : ""));
					}
				}
				writer.write(column % 6 == 0 ? "" : "\n");
			}
		}
		writer.close();
	}
}
