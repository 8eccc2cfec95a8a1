package unnamed;

/**
 * The molecular mass of a molecule from the standard atomic weights, with the
 * implicit hydrogens; labels that are not elements add nothing.
 */
public final class MassCalculator {

	/** The mass in u. */
	public final float calculateMass(Molecule molecule) {
		double mass = 0;
		double hydrogen = weight(Element2.HYDROGEN);
		for (Object o : molecule.getAtoms()) {
			Atom2 atom = (Atom2) o;
			Element2 element = (Element2) AtomTypes.types.get(atom.getElement());
			if (element != null) {
				mass += weight(element) + Math.max(0, atom.getImplicitHydrogenCount()) * hydrogen;
			}
		}
		return (float) mass;
	}

	private static double weight(Element2 element) {
		return ((Number) element.getMass().getAmount().getValue()).doubleValue();
	}
}
