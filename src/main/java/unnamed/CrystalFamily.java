package unnamed;

/**
 * The lattice a generated periodic structure is put in: a hexagonal or a cubic (tetragonal) cell around a
 * nanotube along c, or a flat sheet (the unrolled tube) in the a-c plane.
 */
public final class CrystalFamily {
	public static final int PLANAR = 0;
	public static final int HEXAGONAL = 1;
	public static final int CUBIC = 2;

	private CrystalFamily() {
	}
}
