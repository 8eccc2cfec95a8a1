package unnamed;

/**
 * The naming modes of {@link IupacNamer}: 0 names a whole molecule.
 */
public final class NamingMode {

	/**
	 * Names the part of a molecule bound to its first atom: the first atom stands for the rest of a larger
	 * structure and the name is that of the part as found from its neighbour.
	 */
	public static final int STANDARD = 1;

	private NamingMode() {
	}
}
