package unnamed;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Flips the orientation of the picked or first selected bond.
 *
 */
public final class FlipBondAction extends MenuAction
{

    /**
     * Constructor for FlipBondAction.
     */
    public FlipBondAction(Workspace workspace)
    {
        super(workspace, "Flip Bond Orientation");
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
     * Uses the focused item when there is one; otherwise the first selected bond.
     */
    @Override
    public final void perform()
    {
        BondRenderable bond = (BondRenderable) this.workspace.getModel().getSelection()
                .getCurrent();
            
        if(bond == null)
            bond = (BondRenderable)this.workspace.getSelection().getBonds().get(0);
            
        FlipBondCommand flip = new FlipBondCommand(this.workspace, bond);
        // The flip is applied here, then recorded in the history.
        flip.redo();

        this.workspace.getHistory().execute(flip, true);
        this.workspace.refresh();
    }
}
