package unnamed;

/**
 * Connection between two atoms.
 */
public final class Bond {

    /**
     * Bonds are not normalized, so (a, b) and (b, a) are separate objects.
     */
    private final Atom firstAtom;
    private final Atom secondAtom;
    /**
     * No setter exists, so the order is always 1 and renderers always get BondType.fromOrder(1).
     */
    private int order = 1;

    /**
     * Initializes a bond.
     * @param firstAtom The first of two atoms connected by the bond.
     * @param secondAtom The second of two atoms connected by the bond.
     */
    public Bond(Atom firstAtom, Atom secondAtom) {
        this.firstAtom = firstAtom;
        this.secondAtom = secondAtom;
    }

    /**
     * Get the first of two atoms connected by the bond.
     * @return The first of two atoms connected by the bond.
     */
    public final Atom getFirstAtom() {
        return firstAtom;
    }

    /**
     * Get the second of two atoms connected by the bond.
     * @return The second of two atoms connected by the bond.
     */
    public final Atom getSecondAtom() {
        return secondAtom;
    }

    /**
     * Get the bond order.
     * @return The bond order.
     */
    public final int getOrder() {
        return order;
    }

}
