package unnamed;

/** Returns an array of floats with all values set to 0F. */
public final class ZeroValueProvider
extends PerAtomValueProvider
{
	/** Returns an array of float elements (all set to 0F).
	* @param molecule The molecule in which values have been requested.
	* @return A float array with all elements equal to 0F, or an empty array if the molecule has no atoms.
	*/
	@Override
	public final float[] compute(final Molecule molecule)
	{
		// A null molecule gives null. Otherwise Java zero-fills the new array, which has one entry
		// per atom.
		if (molecule == null) return null;
		// Allocate and set values for this function
		return new float[molecule.getAtoms().size()];
	}
}
