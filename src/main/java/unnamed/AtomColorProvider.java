package unnamed;

import java.awt.Color;

/**
 * Atom colors as packed RGB values, one entry per atom in getAtoms() order.
 */
public final class AtomColorProvider 
extends PerAtomValueProvider
{
//Methods
//≡≡≡≡≡≡≡≡≡
	/** Computes and returns the colors of the atoms in a molecule as packed RGB values (as per {@link Color#getRGB}).
	* @param molecule The molecule to compute colors for.
	* @see PerAtomValueProvider
	* @return The colors of the atoms in the molecule
	*/
	@Override
	public final float[] compute(final Molecule molecule)
	{
		if (molecule == null) return null;
		final float[] heights = new float[molecule.getAtoms().size()];
		for (int i = 0; i < molecule.getAtoms().size(); i++) 
		{
			final Atom2 currentAtom = (Atom2)molecule.getAtoms().get(i);
			// Atoms that are not RenderableAtom get black. Every atom must be an Atom2, or the
			// cast throws.
			Color resultColor = Color.BLACK;
			if (currentAtom instanceof RenderableAtom) resultColor = ((RenderableAtom)currentAtom).getColor();
			heights[i] = resultColor.getRGB();
		}
		return heights;
	}
}
