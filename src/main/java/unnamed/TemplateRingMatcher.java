package unnamed;

/**
 * Finds a parent skeleton in a molecule exactly: atoms of the same element, ring atoms on ring atoms and chain atoms
 * on chain atoms, bonds of the same order.
 */
public final class TemplateRingMatcher extends Constraint {

	public TemplateRingMatcher(Molecule molecule) {
		super(molecule);
		molecule.perceive();
		setMatcher(new OrderedComparator() {
			@Override
			protected int compareItems(Object a, Object b) {
				Atom2 first = (Atom2) a;
				Atom2 second = (Atom2) b;
				return first.getElement().equals(second.getElement()) && isCyclic(first) == isCyclic(second) ? 0 : -1;
			}
		});
		setAtomComparator(new OrderedComparator() {
			@Override
			protected int compareItems(Object a, Object b) {
				return ((Bond2) a).getType().getOrder() == ((Bond2) b).getType().getOrder() ? 0 : -1;
			}
		});
	}

	/** Whether the atom lies on a ring of its molecule, the rings being found first when they are not known. */
	private static boolean isCyclic(Atom2 atom) {
		if (atom.getMolecule() != null) {
			atom.getMolecule().perceive();
		}
		return !atom.getRings().isEmpty();
	}
}
