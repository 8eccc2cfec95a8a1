package unnamed;

import java.util.ArrayList;

import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector2d;
import javax.vecmath.Vector3d;

/**
 * Builds the unit cell of a single-walled nanotube of chirality (n,m) by rolling a strip of a honeycomb sheet: the
 * chiral vector Ch = n a1 + m a2 becomes the circumference and the shortest lattice vector T perpendicular to it
 * the length of the cell along the tube axis. The two atoms of each honeycomb cell take the two elements of the
 * basis (carbon and carbon for a carbon nanotube, boron and nitrogen for a BN tube).
 */
public final class NanotubeBuilder {
	private final boolean capEnds;
	/** the molecule whose kind of molecule, atoms and bonds the builder creates */
	private Molecule template = new Molecule();
	private UnitCell2 result;

	/**
	 * @param capEnds whether the atoms at the open ends of the cell get hydrogens
	 */
	public NanotubeBuilder(boolean capEnds) {
		this.capEnds = capEnds;
	}

	/**
	 * Makes the builder create molecules, atoms and bonds of the kind the given molecule creates.
	 */
	public final void setTemplate(Molecule template) {
		this.template = template;
	}

	/**
	 * @return the lattice vectors a1 and a2 of a honeycomb sheet with the given bond length
	 */
	public static Vector2d[] computeBasis(float bondLength) {
		double a = bondLength * Math.sqrt(3);
		return new Vector2d[] { new Vector2d(a * Math.sqrt(3) / 2, a / 2), new Vector2d(a * Math.sqrt(3) / 2, -a / 2) };
	}

	/**
	 * @return the chiral vector n a1 + m a2
	 */
	public static Vector2d computeVector(int n, int m, Vector2d[] basis) {
		return combine(n, m, basis);
	}

	/**
	 * @param indices receives the lattice indices (t1, t2) of the vector
	 * @return the translation vector T = t1 a1 + t2 a2 along the tube axis
	 */
	public static Vector2d computeTranslationVector(int n, int m, Vector2d[] basis, int[] indices) {
		int d = gcd(2 * m + n, 2 * n + m);
		indices[0] = (2 * m + n) / d;
		indices[1] = -(2 * n + m) / d;
		return combine(indices[0], indices[1], basis);
	}

	/**
	 * @return the angle between the chiral vector and a1, in radians
	 */
	public static double computeChiralAngle(int n, int m) {
		return Math.atan2(Math.sqrt(3) * m, 2 * n + m);
	}

	/**
	 * @return the number of hexagons in the unit cell of the tube (it holds twice as many atoms)
	 */
	public static int computeRingCount(int n, int m) {
		return 2 * (n * n + m * m + n * m) / gcd(2 * m + n, 2 * n + m);
	}

	private static Vector2d combine(int i, int j, Vector2d[] basis) {
		return new Vector2d(i * basis[0].x + j * basis[1].x, i * basis[0].y + j * basis[1].y);
	}

	private static int gcd(int a, int b) {
		return b == 0 ? Math.abs(a) : gcd(b, a % b);
	}

	/**
	 * Builds the atoms and bonds of one unit cell of the tube, placed in its cell.
	 *
	 * @param elements the elements of the two atoms of each honeycomb cell
	 * @param buffers the space (a, b, c) left on each side of the tube (for a sheet, of the strip) in its cell
	 * @param family one of the {@link CrystalFamily} constants
	 */
	public final Molecule build(int n, int m, float bondLength, String[] elements, Vector3d buffers, int family) {
		Vector2d[] basis = computeBasis(bondLength);
		Vector2d chiral = computeVector(n, m, basis);
		int[] t = new int[2];
		Vector2d translation = computeTranslationVector(n, m, basis, t);
		double circumference = chiral.length();
		double height = translation.length();
		double radius = circumference / (2 * Math.PI);

		if (family == CrystalFamily.PLANAR) {
			this.result = new UnitCell2(circumference + 2 * buffers.x, 2 * buffers.y, height + 2 * buffers.z, Math.PI / 2, Math.PI / 2, Math.PI / 2);
		} else {
			this.result = new UnitCell2(2 * (radius + buffers.x), 2 * (radius + buffers.y), height + 2 * buffers.z, Math.PI / 2, Math.PI / 2,
					family == CrystalFamily.HEXAGONAL ? 2 * Math.PI / 3 : Math.PI / 2);
		}
		Vector3d[] axes = this.result.getAxes();
		double centerX = (axes[0].x + axes[1].x) / 2;
		double centerY = (axes[0].y + axes[1].y) / 2;

		Molecule molecule = this.template.newMolecule(true);
		Vector2d offset = combine(1, 1, basis);
		offset.scale(1.0 / 3);
		int minI = Math.min(Math.min(0, n), Math.min(t[0], n + t[0])) - 1;
		int maxI = Math.max(Math.max(0, n), Math.max(t[0], n + t[0])) + 1;
		int minJ = Math.min(Math.min(0, m), Math.min(t[1], m + t[1])) - 1;
		int maxJ = Math.max(Math.max(0, m), Math.max(t[1], m + t[1])) + 1;
		double eps = 1e-6;
		for (int i = minI; i <= maxI; i++) {
			for (int j = minJ; j <= maxJ; j++) {
				for (int k = 0; k < 2; k++) {
					Vector2d p = combine(i, j, basis);
					if (k == 1) {
						p.add(offset);
					}
					double s = p.dot(chiral) / (circumference * circumference);
					double h = p.dot(translation) / (height * height);
					if (s < -eps || s >= 1 - eps || h < -eps || h >= 1 - eps) {
						continue;
					}
					Point3f position;
					if (family == CrystalFamily.PLANAR) {
						position = new Point3f((float) (buffers.x + s * circumference), (float) buffers.y, (float) (buffers.z + h * height));
					} else {
						double angle = 2 * Math.PI * s;
						position = new Point3f((float) (centerX + radius * Math.cos(angle)), (float) (centerY + radius * Math.sin(angle)),
								(float) (buffers.z + h * height));
					}
					molecule.getAtoms().add(this.template.newAtom(elements[k], position));
					this.result.addCartesianSite(new Site(new Point3d(position), elements[k]));
				}
			}
		}

		ArrayList<Atom2> atoms = molecule.getAtoms();
		float limit = bondLength * 1.2f;
		for (int i = 0; i < atoms.size(); i++) {
			for (int j = i + 1; j < atoms.size(); j++) {
				if (atoms.get(i).getPosition().distance(atoms.get(j).getPosition()) < limit) {
					molecule.getBonds().add(this.template.newBond(atoms.get(i), atoms.get(j), BondType.RESONANCE));
				}
			}
		}
		if (this.capEnds) {
			new HydrogenCounter(molecule).apply();
		}
		return molecule;
	}

	/**
	 * @return the unit cell of the structure built last
	 */
	public final UnitCell2 getResult() {
		return this.result;
	}
}
