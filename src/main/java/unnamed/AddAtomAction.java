/*
 * Records the insertion of one atom into the workspace model as an edit that can be replayed and
 * reversed: redo adds the atom and the molecule it reports, and undo removes both again.
 */
package unnamed;

/**
 * A document action for atom creation.
 *
 */
public final class AddAtomAction extends EditAction {

    /**
     * Constructor.
     *
     * @param workspace The source document.
     * @param atom      The new atom.
     */
    public AddAtomAction(final Workspace workspace, final RenderableAtom atom) {
        super(workspace);

        this.atom = atom;
    }

    //Overriden Methods
    public final void redo() {
        if (this.atom != null) {
            workspace.getModel().getAtoms().add(this.atom);

            // An atom with no molecule is first put into the atom list of a new
            // MoleculeRenderable, and only then is its molecule added to the model.
            if (this.atom.getMolecule() == null) { new MoleculeRenderable(true).getAtoms().add(this.atom); }
            workspace.getModel().getMolecules().add(this.atom.getMolecule());
        }
    }

    public final String describe() { return "Added <b>" + this.atom.getSymbol() + "</b> atom as new molecule"; }

    public final void undo() {
        if (this.atom != null) {
            workspace.getModel().getAtoms().remove(this.atom);
            workspace.getModel().getMolecules().remove(this.atom.getMolecule());
        }
    }

    //Properties
    private final RenderableAtom atom;
}
