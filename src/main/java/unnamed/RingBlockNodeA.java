package unnamed;

/**
 * Matching algorithm which checks for ring membership.
 */
public final class RingBlockNodeA extends Constraint
{
    /**
     * Default RingBlockMatcherA used for this type.
     */
    private final RingBlockMatcherA matcher = new RingBlockMatcherA(this);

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
     * settings affects all RingBlockNodeA objects.
     */
    static
    {
        sharedConstraint = new AtomComparator();
        sharedConstraint.setCheckTerminal(true);
    }

    /**
     * Creates a new RingBlockNodeA for the specified
     * Molecule. This matching strategy will check for
     * membership in a ring block of the given size.
     * @param parent The owner for this node.
     * @param ringSize The size of the seeking ring.
     */
    public RingBlockNodeA(final Molecule parent, final int ringSize)
    {
        super(parent);

        // The matcher reads owner.ringSize when it compares, not when it is created, so assigning
        // ringSize after this call still takes effect.
        setMatcher(this.matcher);
        setAtomComparator(sharedConstraint);

        this.ringSize = ringSize;
    }
}
