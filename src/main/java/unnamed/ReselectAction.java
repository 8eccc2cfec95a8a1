package unnamed;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Editor action for reselecting everything in the previous selection.
 */
public final class ReselectAction extends MenuAction
{

    /**
     * Constructor for ReselectAction.
     */
    public ReselectAction(Workspace workspace)
    {
        super(workspace, "Reselect");
    }

    // inherited abstract method
    @Override
    public final String getDescription()
    {
        return null;
    }

    // inherited abstract method
    @Override
    public final KeyStroke getAccelerator()
    {
        return KeyStroke.getKeyStroke(KeyEvent.VK_D, this.modifierMask
                + InputEvent.SHIFT_DOWN_MASK);
    }

    // inherited abstract method
    @Override
    public final void configureMenuItem(JMenuItem item)
    {
    }

    // inherited abstract method
    @Override
    public final void configureMenuItemAt(JMenuItem item, int index)
    {
    }

    @Override
    public final void execute()
    {
        this.workspace.getSelection().reselect();
        this.workspace.refresh();
    }
}
