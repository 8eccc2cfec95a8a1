package unnamed;

/** Returns the C parameter of the atom models for the atoms in a molecule.*/
public final class AtomParameterCProvider 
extends PerAtomValueProvider
{
//Methods
//≡≡≡≡≡≡≡≡≡
	/** Computes and returns the C parameter for each atom in the molecule.
	* @param molecule The molecule to compute values for
	* @see PerAtomValueProvider
	* @return The parameter values, or null if the molecule is null
	*/
	@Override
	public final float[] compute(final Molecule molecule)
	{
		if (molecule == null) return null;
		final float[] result = new float[molecule.getAtoms().size()];
		// Generate and traverse a list AtomModels
		final AtomModel[] atomModels = AtomModelFactory.createModels(molecule);
		// The model array is read in step with the atom list, so it needs at least one entry per
		// atom. Atoms without a model keep 0.
		for (int n = 0; n < result.length; n++) if (atomModels[n] != null) result[n] = atomModels[n].getParameterC();
		return result;
	}
}
