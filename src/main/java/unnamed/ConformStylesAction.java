/*
 * Applies the current styles to the selected atoms, bonds and molecules as one undoable compound
 * action, then clears the selection and redraws. StyleConformer.conform builds the individual
 * changes. The history entry's label is built from EditAction.describeChanges over the same three
 * lists. The accelerator is C with the platform shortcut mask, Shift and Alt.
 */
package unnamed;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Editor action that conforms the selected items to the current styles.
 *
 */
public final class ConformStylesAction extends MenuAction
{
    /**
     * Constructor for ConformStylesAction.
     */
    public ConformStylesAction(Workspace workspace)
    {
        super(workspace, "Conform to Current Styles");
    }

    @Override
    public final void perform()
    {
        // With nothing selected, the method returns at once and no history entry is recorded.
        if(!this.workspace.getSelection().hasSelection())
            return;

        // The three lists are read before the selection is cleared below. Both the label and the
        // style changes use the same lists.
        ArrayList atoms = this.workspace.getSelection().getAtoms();
        ArrayList bonds = this.workspace.getSelection().getBonds();
        ArrayList molecules = this.workspace.getSelection().getMolecules();

        /*
         * create and add the new action
         */
        CompoundAction changeStyles = new CompoundAction(this.workspace,
                "Conformed the properties of "
                        + EditAction
                                .describeChanges(atoms, bonds, molecules, null, null),
                StyleConformer.conform(this.workspace, atoms, bonds, molecules)
        );
        // The changes are recorded as one entry, so a single undo reverts the whole group.
        this.workspace.getHistory().execute(changeStyles, true);

        /*
         * deselect everything, and redraw the view
         */
        this.workspace.getSelection().clear();
        // The refresh comes after the clear, so the redraw shows the new styles without any
        // selection highlight.
        this.workspace.refresh();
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
        // The modifier masks are joined by addition into one modifiers value for KeyStroke.
        return KeyStroke.getKeyStroke(
                KeyEvent.VK_C, this.shortcutMask + InputEvent.SHIFT_DOWN_MASK
                        + InputEvent.ALT_DOWN_MASK
        );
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
}
