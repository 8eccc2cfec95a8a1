package unnamed;

/** Abstract class to ensure informational functions conform to a specification so they can be called uniformly
without any type assertions or casting.
*/
public abstract class PerAtomValueProvider
{
//Methods
//≡≡≡≡≡≡≡≡≡
	/** Computes and returns an array of information values keyed by atom, in the order returned by getAtoms().
	* @param molecule The molecule in which values have been requested
	* @return A float array containing values as requested.
	*/
	public abstract float[] compute(Molecule molecule);
}
