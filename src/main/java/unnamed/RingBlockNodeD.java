package unnamed;

/**
 * Like {@link RingBlockNodeC} but whatever the elements: finds the carbocyclic template of the shape of a
 * heterocyclic block.
 */
public final class RingBlockNodeD extends Constraint {

	public RingBlockNodeD(Molecule parent, int level) {
		super(parent);
		setMatcher(new RingBlockNodeC.BlockAtomMatcher(level, false));
		setAtomComparator(RingBlockNodeC.BlockAtomMatcher.ANY_BOND);
	}
}
