package unnamed;

/**
 * Pair term with a unit scale
 */
public final class UnitScaleTerm extends PairTerm {




    /**
     * Constructor
     */
    public UnitScaleTerm(Atom2 a1, Atom2 a2) {
        super(a1, a2);
    }


    public final void resetScale() {
        // Overwrites the inherited energy field with 1.0; nothing else is reset.
        energy = 1.0;
    }




}
