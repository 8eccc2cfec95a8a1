package unnamed;

import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Editor action for clearing the current selection.
 *
 */
public final class DeselectAction extends MenuAction
{

    /**
     * Constructor for DeselectAction.
     */
    public DeselectAction(Workspace workspace)
    {
        super(workspace, "Deselect");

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
        // The bare space bar, with no modifiers.
        return KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0);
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

    @Override
    public final void perform()
    {
        // With nothing selected, nothing is cleared and no refresh happens, so repeated presses do
        // no work.
        if(this.workspace.getSelection().hasSelection())
        {
            this.workspace.getSelection().clear();
            this.workspace.refresh();
        }
    }

}
