package unnamed;

/**
 * Top-level Macromolecule menu.
 *
 */
public final class MacromoleculeMenu extends AbstractItemMenu
{
    /**
     * Creates the menu and its items.
     *
     */
    protected MacromoleculeMenu(Workspace workspace)
    {
        // menu title
        super(workspace, "Macromolecule");

        // create actions associated with the menu
        this.addAction(new ImportPdbByIdAction(workspace));
    }
}
