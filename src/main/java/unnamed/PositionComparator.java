/*
 * Orders bonds by where their atoms stand in their molecules' atom lists: the key atom chosen by
 * sortKey is compared first, and the other atom breaks ties.
 */
package unnamed;

/**
 * A comparator for bond atoms based on the molecule atom order.
 *
 */
public final class PositionComparator extends OrderedComparator {

    /**
     * @param sortBy Which bond atom is compared first, one of {@link SortKeys}.
     */
    public PositionComparator(final int sortBy) { this(sortBy, SortDirection.ASCENDING); }

    private PositionComparator(final int sortBy, final int direction) {
        super(direction);
        this.sortKey = sortBy;
    }

    //Implemented Methods
    public final int compareItems(final Object object1, final Object object2) {
        final Bond2 bondC = (Bond2) object1;
        final Bond2 bondD = (Bond2) object2;

        final Atom2 atomE, atomF, atomG, atomH;
        // Any sortKey other than SortKeys.FIRST makes the second atom the key.
        if (this.sortKey == SortKeys.FIRST) {
            atomE = bondC.getFirstAtom();
            atomF = bondC.getSecondAtom();
            atomG = bondD.getFirstAtom();
            atomH = bondD.getSecondAtom();
        } else {
            atomE = bondC.getSecondAtom();
            atomF = bondC.getFirstAtom();
            atomG = bondD.getSecondAtom();
            atomH = bondD.getFirstAtom();
        }

        // Each index is looked up in that atom's own molecule list; an atom missing from its list
        // gives -1.
        final int indexA = atomE.getMolecule().getAtoms().indexOf(atomE);
        final int indexB = atomF.getMolecule().getAtoms().indexOf(atomF);
        final int indexC = atomG.getMolecule().getAtoms().indexOf(atomG);
        final int indexD = atomH.getMolecule().getAtoms().indexOf(atomH);

        // Example: key atoms at index 3 in both bonds, with partners at 5 and 2, return 3, so the
        // second bond sorts first.
        if (indexA == indexC) { return indexB - indexD; }
        else { return indexA - indexC; }
    }

    private final int sortKey;
}
