package unnamed;

import java.util.ArrayList;

/**
 * Copier that accepts every copied molecule and lets each connection decide
 * whether its copy matches.
 *
 */
public final class DefaultCopier extends AbstractCopier {
    @Override
    protected final boolean acceptBond(Connection copy, Connection original, ArrayList molecules) {
        // Both connections must be Bond4. The copy receives this copier's live result lists.
        return ((Bond4)copy).accept((Bond4)original, this.copiedAtoms, this.copiedBonds, molecules, this.copies);
    }

    @Override
    protected final boolean acceptCopy(Molecule molecule, ArrayList atoms, ArrayList bonds) {
        // Any molecule that is not a BasicMoleculeGraph fails this cast with ClassCastException.
        // Every other copy is accepted.
        BasicMoleculeGraph graph = (BasicMoleculeGraph)molecule;
        return true;
    }

    @Override
    protected final Molecule createCopy(ArrayList atoms, ArrayList bonds) {
        return new BasicMoleculeGraph(atoms, bonds);
    }
}
