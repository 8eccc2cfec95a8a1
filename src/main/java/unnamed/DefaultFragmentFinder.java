package unnamed;

import java.util.ArrayList;

/**
 * Bonds two atoms when they are closer than the sum of their covalent radii and a tenth more. The bonds are created
 * by the molecule of the first atom, so that 3D atoms get 3D bonds, or as the file formats create them.
 */
public final class DefaultFragmentFinder implements FragmentFinder {

	private static final float MARGIN = 1.1f;
	/** Makes the bonds of atoms that are in no molecule. */
	private static final Molecule PLAIN = new BasicMoleculeGraph();
	private float unitsPerAngstrom = 1f;

	@Override
	public void setTolerance(float unitsPerAngstrom) {
		this.unitsPerAngstrom = unitsPerAngstrom;
	}

	@Override
	public ArrayList findFragments(ArrayList atoms) {
		int n = atoms.size();
		float[] radii = new float[n];
		for (int i = 0; i < n; i++) {
			Element2 element = (Element2) AtomTypes.types.get(((Atom2) atoms.get(i)).getElement());
			radii[i] = element == null || element.getRadii().getCovalent().getAmount() == null ? 0
					: ((Number) element.getRadii().getCovalent().getAmount().getValue()).floatValue();
		}
		ArrayList bonds = new ArrayList();
		for (int i = 0; i < n; i++) {
			Atom2 a = (Atom2) atoms.get(i);
			for (int j = i + 1; j < n; j++) {
				Atom2 b = (Atom2) atoms.get(j);
				float limit = (radii[i] + radii[j]) * MARGIN * this.unitsPerAngstrom;
				if (limit > 0 && a.getPosition().distance(b.getPosition()) < limit && !a.getPosition().equals(b.getPosition())) {
					bonds.add((a.getMolecule() == null ? PLAIN : a.getMolecule()).newBond(a, b));
				}
			}
		}
		return bonds;
	}
}
