package unnamed;

/**
 * Top-level Periodic menu.
 *
 */
public final class PeriodicMenu extends AbstractItemMenu
{
    // fields
    protected final SuperCellDimensions superCellDimensions;

    /**
     * Creates the menu and its items.
     *
     */
    protected PeriodicMenu(final Workspace workspace)
    {
        // menu title
        super(workspace, "Periodic");

        // create actions associated with the menu
        this.addAction(this.superCellDimensions = new SuperCellDimensions(workspace));
        // Separates the supercell item from nanotube generation, which is not kept in a field.
        this.addSeparator();
        this.addAction(new GenerateCarbonNanotube(workspace));
    }
}
