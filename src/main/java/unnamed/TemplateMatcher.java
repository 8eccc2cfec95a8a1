package unnamed;

/**
 * Finds a parent skeleton in a molecule: atoms of the same element joined by bonds of the same order, or of any
 * order when not strict.
 */
public final class TemplateMatcher extends Constraint {

	private boolean strict = true;

	public TemplateMatcher(Molecule molecule) {
		super(molecule);
		setMatcher(new OrderedComparator() {
			@Override
			protected int compareItems(Object a, Object b) {
				return ((Atom2) a).getElement().equals(((Atom2) b).getElement()) ? 0 : -1;
			}
		});
		setAtomComparator(new OrderedComparator() {
			@Override
			protected int compareItems(Object a, Object b) {
				return !TemplateMatcher.this.strict || ((Bond2) a).getType().getOrder() == ((Bond2) b).getType().getOrder() ? 0 : -1;
			}
		});
	}

	/** Whether bond orders must match. */
	public final void setStrict(boolean strict) {
		this.strict = strict;
	}
}
