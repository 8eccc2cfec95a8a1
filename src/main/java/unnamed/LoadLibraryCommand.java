package unnamed;

import java.util.ArrayList;

public final class LoadLibraryCommand extends EditAction
{
    private ArrayList atoms;
    private final ArrayList bonds;
    private final ArrayList shapes;
    private final ArrayList labels;
    private final ArrayList annotations;
    private final String fileName;

    public LoadLibraryCommand(Workspace workspace, String fileName)
    {
        super(workspace);
        this.fileName = fileName;
        this.atoms = new ArrayList<>(workspace.getContents().getAtoms());
        this.bonds = new ArrayList<>(workspace.getContents().getBonds());
        this.shapes = new ArrayList<>(workspace.getContents().getShapes());
        this.labels = new ArrayList<>(workspace.getContents().getLabels());
        this.annotations = new ArrayList<>(workspace.getContents().getAnnotations());
    }

    @Override
    public final void redo()
    {
        this.workspace.getContents().getAtoms().addAll(this.atoms);
        this.workspace.getContents().getBonds().addAll(this.bonds);
        this.workspace.getContents().getShapes().addAll(this.shapes);
        this.workspace.getContents().getLabels().addAll(this.labels);
        this.workspace.getContents().getAnnotations().addAll(this.annotations);
    }

    @Override
    public final String describe()
    {
        return new StringBuilder("Loaded ").append(this.fileName).toString();
    }

    @Override
    public final void undo()
    {
        this.workspace.getContents().getAtoms().removeAll(this.atoms);
        this.workspace.getContents().getBonds().removeAll(this.bonds);
        this.workspace.getContents().getShapes().removeAll(this.shapes);
        this.workspace.getContents().getLabels().removeAll(this.labels);
        this.workspace.getContents().getAnnotations().removeAll(this.annotations);
    }
}
