package unnamed;

/**
 * Class matcher which checks membership in a ring.
 */
final class RingBlockMatcherA extends OrderedComparator
{
    private RingBlockNodeA owner;

    /**
     * Creates a new RingBlockMatcherA for
     * the specified RingBlockNodeA.
     * @param node The owner.
     */
    RingBlockMatcherA(final RingBlockNodeA node)
    {
        super();
        this.owner = node;
    }

    /**
     * Compares the specified data point against
     * another data point.
     * @param a The first entry.
     * @param b The second entry.
     * @return 0 if the second entry belongs to a ring block
     *         of the owner's size, -1 otherwise.
     */
    @Override
    public final int compareItems(final Object a, final Object b)
    {
        final Atom2 result = (Atom2) a;

        // Only the second entry is examined. The key is built from the owner's ring size, so a
        // size of 6 checks "iupac_ringBlock6", and only the key's presence counts.
        if (!((Atom2) b).getProperties().containsKey("iupac_ringBlock" + this.owner.ringSize))
        {
            return -1;
        }

        return 0;
    }
}
