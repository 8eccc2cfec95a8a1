package unnamed;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Linearly compact all bodies in the scene.
 *
 */
public final class LinearCompactAction extends MenuAction
{
    /**
     * Constructor for LinearCompactAction.
     */
    public LinearCompactAction(Workspace workspace)
    {
        super(workspace, "Linearly Compact All in Scene");

    }

    // inherited abstract method
    @Override
    public final String getTooltip()
    {
        return null;
    }

    // inherited abstract method
    @Override
    public final KeyStroke getAccelerator()
    {
        return null;
    }

    // inherited abstract method
    @Override
    public final void configureMenuItem(JMenuItem item)
    {
    }

    // inherited abstract method
    @Override
    public final void updateMenuItem(JMenuItem item, int index)
    {
    }

    /**
     * Acts on every molecule and surface in the model, whatever is selected. There is no dialog,
     * so it runs straight from the menu item.
     */
    @Override
    public final void perform()
    {
        // apply the compact
        this.workspace.getModel().compact(true,
                this.workspace.getModel().getMolecules(),
                this.workspace.getModel().getSurfaces()
        );
        this.workspace.getWindow().getCanvas().refresh();
        this.workspace.refresh();

    }
}
