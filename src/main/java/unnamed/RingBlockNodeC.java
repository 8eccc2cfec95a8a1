package unnamed;

/**
 * A ring block query that finds a template in a ring block of a given level whatever the arrangement of its double
 * bonds: atoms of the same element, those with a double bond in the template also with one in the block.
 */
public final class RingBlockNodeC extends Constraint {

	public RingBlockNodeC(Molecule parent, int level) {
		super(parent);
		setMatcher(new BlockAtomMatcher(level, true));
		setAtomComparator(BlockAtomMatcher.ANY_BOND);
	}

	/**
	 * Matches a template atom with an atom of the block of the level: of the same element when asked, and with a
	 * double bond in a ring when the template atom has one (the double bond may belong to a ring fused to the
	 * block, as in the furan ring of benzofuran).
	 */
	static final class BlockAtomMatcher extends OrderedComparator {

		/** Matches any two bonds. */
		static final OrderedComparator ANY_BOND = new OrderedComparator() {
			@Override
			protected int compareItems(Object a, Object b) {
				return 0;
			}
		};

		private final String tag;
		private final boolean sameElement;

		BlockAtomMatcher(int level, boolean sameElement) {
			this.tag = "iupac_ringBlock" + level;
			this.sameElement = sameElement;
		}

		@Override
		protected final int compareItems(Object a, Object b) {
			Atom2 template = (Atom2) a;
			Atom2 atom = (Atom2) b;
			if (!atom.getProperties().containsKey(this.tag) || this.sameElement && !atom.getElement().equals(template.getElement())) {
				return -1;
			}
			return hasDoubleBond(template, false) && !hasDoubleBond(atom, true) ? -1 : 0;
		}

		private static boolean hasDoubleBond(Atom2 atom, boolean inRing) {
			for (Bond2 bond : atom.getBonds()) {
				if (bond.getType() == BondType.DOUBLE && (!inRing || !bond.getRings().isEmpty())) {
					return true;
				}
			}
			return false;
		}
	}
}
