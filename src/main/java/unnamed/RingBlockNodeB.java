package unnamed;

/**
 * Matching algorithm which checks for ring membership.
 */
public final class RingBlockNodeB extends Constraint
{
    /**
     * Default RingSizeMatcher used for this type.
     */
    private final RingSizeMatcher matcher = new RingSizeMatcher(this);

    /**
     * The shared AtomComparator for node types.
     */
    private static final AtomComparator sharedConstraint;

    /**
     * The size of rings to be matched.
     */
    final int ringSize;

    /**
     * One comparator with terminal checking enabled is shared by every instance, so changing its
     * settings affects all RingBlockNodeB objects.
     */
    static
    {
        sharedConstraint = new AtomComparator();
        sharedConstraint.setCheckTerminal(true);
    }

    /**
     * Creates a new RingBlockNodeB for the specified
     * Molecule, matching rings of the given size.
     * @param parent The owner for this node.
     * @param ringSize The size of the seeking ring.
     */
    public RingBlockNodeB(final Molecule parent, final int ringSize)
    {
        // The matcher field is built with this before the constructor body runs, so ringSize is
        // still unset at that point.
        super(parent);

        setMatcher(this.matcher);
        setAtomComparator(sharedConstraint);

        this.ringSize = ringSize;
    }
}
