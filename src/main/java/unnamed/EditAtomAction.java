/*
 * Opens the atom properties dialog for a set of atoms chosen by atomKind: every atom in the model,
 * the selected atoms, or the currently picked atom. The mode decides which part of the dialog is
 * switched on: 0 enables positions and 1 enables charges. The menu title is worked out from both
 * values when the action is built. If the chosen set is empty, an error message is shown instead
 * of the dialog.
 */
package unnamed;

import java.util.ArrayList;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Editor action for bringing up the Atom properties dialogue.
 *
 */
public final class EditAtomAction extends MenuAction
{
    // fields
    private final int atomKind;
    /**
     * Only modes 0 and 1 have an effect in perform. Any other value opens the dialog with neither
     * part enabled.
     */
    private final int mode;

    /**
     * Constructor for EditAtomAction.
     */
    public EditAtomAction(Workspace workspace, int atomKind, int mode)
    {
        // titleFor is static, so it can run in the super call before the fields are assigned.
        super(workspace, titleFor(atomKind, mode));
        this.atomKind = atomKind;
        this.mode = mode;
    }

    private static String titleFor(int atomKind, int mode)
    {
        // For example, FOCUSED with mode 1 gives "Edit Atom Charge...", and FOCUSED with mode 0
        // gives "Edit Atom Coordinates...". ALL and SELECTION ignore the mode, and an unknown kind
        // gives "...".
        switch(atomKind)
        {
        case TransformTarget.ALL:
            return "All...";

        case TransformTarget.SELECTION:
            return "Selection...";

        case TransformTarget.FOCUSED:
            return "Edit Atom " + (mode == 1 ? "Charge" : "Coordinates") + "...";

        default:
            return "...";
        }
    }

    @Override
    public final void perform()
    {
        // The atoms are copied into a new list with addAll, so the dialog works on a list apart
        // from the model's or the selection's own list.
        ArrayList atoms = new ArrayList();
        switch(this.atomKind)
        {
        case TransformTarget.ALL:
            atoms.addAll(this.workspace.getModel().getAtoms());
            break;

        case TransformTarget.SELECTION:
            atoms.addAll(this.workspace.getSelection().getAtoms());
            break;

        case TransformTarget.FOCUSED:
            // FOCUSED adds an atom only when the current pick is a RenderableAtom. Otherwise the
            // list stays empty and the error below is shown.
            if(this.workspace.getModel().getSelection().getCurrent() != null
            && this.workspace.getModel().getSelection().getCurrent()
                    instanceof RenderableAtom)
            atoms.add((RenderableAtom)this.workspace.getModel().getSelection().getCurrent());
            break;
        }

        // show an error if there are no atoms to edit
        if(atoms.isEmpty())
        {
            // The same message is shown for all three kinds, including an empty selection or a
            // pick that is not an atom.
            new MessageDialog(
                    MessageType.ERROR,
                    new MessageContent(
                            "No Atoms to Edit",
                            "There are no atoms to edit. Please add atoms "
                                    + "to your scene to use this function."
            ),
                    this.workspace.getWindow().getFrame(), null).show();
        }

        // otherwise, initialize the dialog and show it
        else
        {
            AtomPropertiesDialog dialog = new AtomPropertiesDialog(this.workspace, atoms);
            switch(this.mode)
            {
                case 0:
                    dialog.enablePositions(true);
                    break;
                case 1:
                    dialog.enableCharges(true);
                    break;
            }
            // init is called after the enable flags are set.
            dialog.init();
        }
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

    // disable selected if no selections are present
    @Override
    public final void updateMenuItem(JMenuItem item, int index)
    {
        // Only the item at index 1 of a SELECTION action is updated. It is enabled exactly when at
        // least one atom is selected.
        if(index == 1 && this.atomKind == TransformTarget.SELECTION)
            item.setEnabled(!this.workspace.getSelection().getAtoms().isEmpty());
    }
}
