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
    public final String getTooltip()
    {
        return null;
    }

    // inherited abstract method
    @Override
    public final KeyStroke getAccelerator()
    {
        // D with the shortcut mask and Shift. The sum equals the OR as long as shortcutMask lacks
        // the Shift bit.
        return KeyStroke.getKeyStroke(KeyEvent.VK_D, this.shortcutMask
                + InputEvent.SHIFT_DOWN_MASK);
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
        // Restores the earlier selection, then repaints.
        this.workspace.getSelection().reselect();
        this.workspace.refresh();
    }
}
