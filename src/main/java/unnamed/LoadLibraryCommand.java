/*
 * Undoable record of a library load, built from a snapshot of the workspace model. The constructor
 * copies the current contents of seven model collections into its own lists. undo removes those
 * elements from the model and redo adds them back, so whatever the model holds at construction
 * time is what undo later removes. describe labels the step with the file name.
 */
package unnamed;

import java.util.ArrayList;

public final class LoadLibraryCommand extends EditAction
{
    private ArrayList atoms;
    private final ArrayList bonds;
    private final ArrayList shapes;
    private final ArrayList labels;
    private final ArrayList annotations;
    private final ArrayList molecules;
    private final ArrayList surfaces;
    private final String fileName;

    public LoadLibraryCommand(Workspace workspace, String fileName)
    {
        super(workspace);
        this.fileName = fileName;
        // These are copies, so later edits to the model's collections do not change what this
        // command removes or restores.
        this.atoms = new ArrayList<>(workspace.getModel().getAtoms());
        this.bonds = new ArrayList<>(workspace.getModel().getBonds());
        this.shapes = new ArrayList<>(workspace.getModel().getModels());
        this.labels = new ArrayList<>(workspace.getModel().getLooseAtoms());
        this.annotations = new ArrayList<>(workspace.getModel().getLooseBonds());
        this.molecules = new ArrayList<>(workspace.getModel().getMolecules());
        this.surfaces = new ArrayList<>(workspace.getModel().getSurfaces());
    }

    @Override
    public final void redo()
    {
        // Adds the snapshot back collection by collection and relies on undo having removed these
        // elements first.
        this.workspace.getModel().getAtoms().addAll(this.atoms);
        this.workspace.getModel().getBonds().addAll(this.bonds);
        this.workspace.getModel().getModels().addAll(this.shapes);
        this.workspace.getModel().getLooseAtoms().addAll(this.labels);
        this.workspace.getModel().getLooseBonds().addAll(this.annotations);
        this.workspace.getModel().getMolecules().addAll(this.molecules);
        this.workspace.getModel().getSurfaces().addAll(this.surfaces);
    }

    @Override
    public final String describe()
    {
        return new StringBuilder("Loaded ").append(this.fileName).toString();
    }

    @Override
    public final void undo()
    {
        // removeAll drops every element equal to one in the snapshot. Because the snapshot holds
        // the whole model, this includes elements that were present before the load.
        this.workspace.getModel().getAtoms().removeAll(this.atoms);
        this.workspace.getModel().getBonds().removeAll(this.bonds);
        this.workspace.getModel().getModels().removeAll(this.shapes);
        this.workspace.getModel().getLooseAtoms().removeAll(this.labels);
        this.workspace.getModel().getLooseBonds().removeAll(this.annotations);
        this.workspace.getModel().getMolecules().removeAll(this.molecules);
        this.workspace.getModel().getSurfaces().removeAll(this.surfaces);
    }
}
