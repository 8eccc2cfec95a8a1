package unnamed;

/**
 * Matches a template atom with an atom of the ring block being named (tagged "iupac_ringBlock" and the level of
 * the block) of the same element.
 */
final class RingSizeMatcher extends OrderedComparator {

	private final RingBlockNodeB owner;

	RingSizeMatcher(RingBlockNodeB owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final int compareItems(Object a, Object b) {
		Atom2 atom = (Atom2) b;
		if (!atom.getProperties().containsKey("iupac_ringBlock" + this.owner.ringSize) || !atom.getElement().equals(((Atom2) a).getElement())) {
			return -1;
		}
		return 0;
	}
}
