/*
 * Copies either whole molecules or a selection of atoms and bonds, then copies the given
 * connections, and a subclass decides through createCopy, acceptCopy and acceptBond what is kept.
 * Before copying, each original atom, electron and bond gets a numeric string under the
 * COPY_ID_COPIER property. The tags stay in place while acceptBond runs, and at the end they are
 * removed from the originals and from the kept copies. Both entry points first clear the four
 * result lists, and the getters return those same live lists, so a caller must read or copy them
 * before the next call.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Defines base methods that find copies of atoms, bonds and molecules.
 *
 */
public abstract class AbstractCopier {
    /**
     * Every atom of the copies kept by the last call, in copy order. DefaultCopier reads it, with
     * copiedBonds and copies, when it decides on connections.
     */
    protected final ArrayList copiedAtoms = new ArrayList();

    protected final ArrayList copiedBonds = new ArrayList();

    /**
     * Connection copies for which acceptBond returned true during the last call.
     */
    private ArrayList matches = new ArrayList();

    /**
     * Molecules produced by the last call. In copySelection these are connected parts or fragments
     * rather than one whole molecule.
     */
    protected final ArrayList copies = new ArrayList();

    public final void copyMolecules(ArrayList molecules, ArrayList connections) {
        this.copiedAtoms.clear();
        this.copiedBonds.clear();
        this.matches.clear();
        this.copies.clear();
        // One counter runs over all molecules, so each id is unique within a call. Example: an
        // atom with one electron, then a plain atom, then one bond get 0, 1, 2 and 3.
        int copyId = 0;
        if (molecules != null) {
            // tag the originals with ids so that copies can be matched to them
            Iterator iterator = molecules.iterator();
            while (iterator.hasNext()) {
                Molecule molecule = (Molecule)iterator.next();
                for (Atom2 atom : (ArrayList<Atom2>)molecule.getAtoms()) {
                    atom.getProperties().put("COPY_ID_COPIER", Integer.toString(copyId++));
                    if (atom instanceof RenderableAtom) {
                        for (ElectronRenderable electron : (ArrayList<ElectronRenderable>)((RenderableAtom)atom).getElectrons()) {
                            electron.getProperties().put("COPY_ID_COPIER", Integer.toString(copyId++));
                        }
                    }
                }
                for (Bond2 bond : (ArrayList<Bond2>)molecule.getBonds()) {
                    bond.getProperties().put("COPY_ID_COPIER", Integer.toString(copyId++));
                }
            }

            // Each copy is added whatever acceptCopy returns, so here the call serves only as a
            // hook that may inspect the copy.
            for (Molecule molecule : (ArrayList<Molecule>)molecules) {
                Molecule copy = molecule.copy();
                this.acceptCopy(copy, molecule.getAtoms(), molecule.getBonds());
                this.copies.add(copy);
                this.copiedAtoms.addAll(copy.getAtoms());
                this.copiedBonds.addAll(copy.getBonds());
            }
        }

        // Connections are handled after all copies exist and before the tags are removed, because
        // acceptBond implementations such as DefaultCopier's read copiedAtoms, copiedBonds and
        // copies.
        if (connections != null) {
            for (Connection connection : (ArrayList<Connection>)connections) {
                Connection copy = (Connection)connection.copyNode();
                if (this.acceptBond(copy, connection, molecules)) {
                    this.matches.add(copy);
                }
            }
        }

        if (molecules != null) {
            Iterator iterator = molecules.iterator();
            while (iterator.hasNext()) {
                Molecule molecule = (Molecule)iterator.next();
                for (Atom2 atom : (ArrayList<Atom2>)molecule.getAtoms()) {
                    atom.getProperties().remove("COPY_ID_COPIER");
                }
                for (Bond2 bond : (ArrayList<Bond2>)molecule.getBonds()) {
                    bond.getProperties().remove("COPY_ID_COPIER");
                }
            }
        }

        // Tags are also removed from the copies, so no copy carries an id into a later copying
        // run.
        Iterator iterator = this.copies.iterator();
        while (iterator.hasNext()) {
            Molecule molecule = (Molecule)iterator.next();
            for (Atom2 atom : (ArrayList<Atom2>)molecule.getAtoms()) {
                atom.getProperties().remove("COPY_ID_COPIER");
            }
            for (Bond2 bond : (ArrayList<Bond2>)molecule.getBonds()) {
                bond.getProperties().remove("COPY_ID_COPIER");
            }
        }
    }

    public final void copySelection(ArrayList atoms, ArrayList bonds, ArrayList connections) {
        this.copiedAtoms.clear();
        this.copiedBonds.clear();
        this.matches.clear();
        this.copies.clear();
        int copyId = 0;
        if (atoms != null) {
            for (Atom2 atom : (ArrayList<Atom2>)atoms) {
                atom.getProperties().put("COPY_ID_COPIER", Integer.toString(copyId++));
                if (atom instanceof RenderableAtom) {
                    for (ElectronRenderable electron : (ArrayList<ElectronRenderable>)((RenderableAtom)atom).getElectrons()) {
                        electron.getProperties().put("COPY_ID_COPIER", Integer.toString(copyId++));
                    }
                }
            }
        }

        if (bonds != null) {
            for (Bond2 bond : (ArrayList<Bond2>)bonds) {
                bond.getProperties().put("COPY_ID_COPIER", Integer.toString(copyId++));
            }
        }

        // Without atoms nothing is copied, even if bonds were given. createCopy wraps the
        // selection and copy() then duplicates it.
        Molecule selectionCopy = atoms == null ? null : this.createCopy(atoms, bonds).copy();
        if (selectionCopy != null) {
            // split the copy into its connected parts and keep only the accepted ones
            this.copies.addAll((new Traversal(selectionCopy.getAtoms(), true)).traverse());

            // Walking backwards lets entries be removed and fragments be appended without shifting
            // any index still to be visited. Fragments appended at the end are never passed to
            // acceptCopy.
            for (int index = this.copies.size() - 1; index >= 0; --index) {
                Molecule component = (Molecule)this.copies.get(index);
                if (!this.acceptCopy(component, atoms, bonds)) {
                    this.copies.remove(index);
                } else {
                    this.copiedAtoms.addAll(component.getAtoms());
                    this.copiedBonds.addAll(component.getBonds());
                    // A kept part with children is replaced by its fragments after its atoms and
                    // bonds were already recorded, so copiedAtoms and copiedBonds still list them.
                    if (component.hasChildren()) {
                        this.copies.remove(index);
                        this.copies.addAll(component.getFragments());
                    }
                }
            }
        }

        if (connections != null) {
            // With no atoms, copies is empty at this point, so acceptBond receives an empty list.
            ArrayList molecules = atoms == null ? this.copies : MoleculeUtils.getUniqueParents(atoms);
            for (Connection connection : (ArrayList<Connection>)connections) {
                Connection copy = (Connection)connection.copyNode();
                if (this.acceptBond(copy, connection, molecules)) {
                    this.matches.add(copy);
                }
            }
        }

        if (atoms != null) {
            for (Atom2 atom : (ArrayList<Atom2>)atoms) {
                atom.getProperties().remove("COPY_ID_COPIER");
            }
        }

        if (bonds != null) {
            for (Bond2 bond : (ArrayList<Bond2>)bonds) {
                bond.getProperties().remove("COPY_ID_COPIER");
            }
        }

        Iterator iterator = this.copies.iterator();
        while (iterator.hasNext()) {
            Molecule molecule = (Molecule)iterator.next();
            for (Atom2 atom : (ArrayList<Atom2>)molecule.getAtoms()) {
                atom.getProperties().remove("COPY_ID_COPIER");
            }
            for (Bond2 bond : (ArrayList<Bond2>)molecule.getBonds()) {
                bond.getProperties().remove("COPY_ID_COPIER");
            }
        }
    }

    protected abstract Molecule createCopy(ArrayList atoms, ArrayList bonds);

    protected abstract boolean acceptCopy(Molecule molecule, ArrayList atoms, ArrayList bonds);

    protected abstract boolean acceptBond(Connection copy, Connection original, ArrayList molecules);

    public final ArrayList getAtoms() {
        return this.copiedAtoms;
    }

    public final ArrayList getBonds() {
        return this.copiedBonds;
    }

    public final ArrayList getMatches() {
        return this.matches;
    }

    public final ArrayList getCopies() {
        return this.copies;
    }
}
