package unnamed;

/**
 * A comparator for atoms comparing symbol, charge, mass number, radical count, rings and bond count.
 *
 */
public final class BondComparator extends OrderedComparator {

    /**
     * Default constructor.
     */
    public BondComparator() { super(SortDirection.NATURAL); }

    /**
     * Include ring checking.
     *
     * @param check Unused; ring checking is always enabled.
     */
    public final void setCheckEmpty(final boolean check) {this.checkEmpty = true;}

    /**
     * Include bond count checking, implicit hydrogens included.
     *
     * @param check Unused; bond count checking is always enabled.
     */
    public final void setCheckSize(final boolean check) {this.checkSize = true;}

    //Implemented Methods
    public final int compareItems(final Object object1, final Object object2) {
        // Only 0 or -1 is returned, so this is a match test. Element, charge, isotope and radical
        // count are always compared.
        final Atom2 atomC = (Atom2) object1;
        final Atom2 atomD = (Atom2) object2;

        if (!atomC.getElement().equals(atomD.getElement())) { return -1; }
        if (atomC.getCharge() != atomD.getCharge()) { return -1; }
        if (atomC.getIsotope() != atomD.getIsotope()) { return -1; }
        if (atomC.getRadicalCount() != atomD.getRadicalCount()) { return -1; }

        // Off until setCheckEmpty is called. Only whether each atom lies in any ring is compared,
        // not the ring count or size.
        if (this.checkEmpty && ColorUtil.xor(atomC.getRings().isEmpty(), atomD.getRings().isEmpty())) { return -1; }
        // Off until setCheckSize is called. Implicit hydrogens count as bonds, so 3 bonds plus 1
        // hydrogen matches 2 bonds plus 2 hydrogens.
        if (this.checkSize && (atomC.getBonds().size() + atomC.getImplicitHydrogenCount() != atomD.getBonds().size() + atomD.getImplicitHydrogenCount())) { return -1; }
        if (this.checkFlag) {
            if (this.checkType) {
            } else {
            }
        }

        return 0;
    }

    private boolean checkEmpty, checkType, checkFlag, checkSize;
}
