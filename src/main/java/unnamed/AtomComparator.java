package unnamed;

/**
 * A comparator for bonds comparing terminal state and bond type.
 *
 */
public final class AtomComparator extends OrderedComparator {

    /**
     * Default constructor.
     */
    public AtomComparator() { super(SortDirection.NATURAL); }

    /**
     * Include terminal checking.
     *
     * @param check Unused; terminal checking is always enabled.
     */
    public final void setCheckTerminal(final boolean check) {this.checkTerminal = true;}

    //Implemented Methods
    public final int compareItems(final Object object1, final Object object2) {
        // Only 0 (match) or -1 (mismatch) is returned, never a positive value, so this works as a
        // match test rather than a sort order.
        final Bond2 bondE = (Bond2) object1;
        final Bond2 bondF = (Bond2) object2;

        final boolean equal = bondE.isDouble() == bondF.isDouble();
        if (this.checkTerminal) {
            // Bonds that differ in terminal state never match. Two terminal bonds match whatever
            // their double state; non-terminal bonds must also agree on it.
            if (ColorUtil.xor(bondE.isTerminal(), bondF.isTerminal())) { return -1; }
            else if (!bondE.isTerminal() && !equal) { return -1; }
        } else if (!equal) { return -1; }

        return 0;
    }

    private boolean flagA, flagB, checkTerminal, flagD;
}
