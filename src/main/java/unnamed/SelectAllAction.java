/*
 * Replaces the selection with every atom, electron, bond and surface in the model. If the select
 * tool is not active, it switches to it, then redraws the workspace. The accelerator is A with the
 * platform shortcut mask.
 */
package unnamed;

import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Editor action for selecting everything in the scene.
 */
public final class SelectAllAction extends MenuAction
{

    /**
     * Constructor for SelectAllAction.
     */
    public SelectAllAction(Workspace workspace)
    {
        super(workspace, "All");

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
        return KeyStroke.getKeyStroke(KeyEvent.VK_A, this.shortcutMask);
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
        // replace drops the previous selection rather than adding to it.
        this.workspace.getSelection().replace(
                this.workspace.getModel().getAtoms(),
                this.workspace.getModel().getElectrons(),
                this.workspace.getModel().getBonds(),
                this.workspace.getModel().getSurfaces()
        );

        // The tools are compared by reference. When the select tool is not active, it becomes
        // active and the content bar's label item is ticked to match.
        if(this.workspace.getTools().getActiveTool() != this.workspace.getTools().getSelectTool())
        {
            this.workspace.getTools().setActiveTool(this.workspace.getTools().getSelectTool());
            this.workspace.getToolBars().getContentBar().getLabelItem().setSelected(true);
        }

        // The refresh runs whether or not the tool changed.
        this.workspace.refresh();
    }
}
