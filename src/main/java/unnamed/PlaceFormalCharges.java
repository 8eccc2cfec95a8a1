/*
 * Sets each selected atom's charge to the value from getExpectedFormalCharge. It queues one action
 * per atom whose charge differs, inside a single CompoundAction named "Placed formal charges". If
 * no atom differs, a warning dialog is shown; otherwise the compound is applied, recorded, and
 * followed by a structure update and a refresh. Nothing happens without a selection.
 */
package unnamed;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public final class PlaceFormalCharges extends MenuAction {

    /**
     * Constructor
     * 
     * @param workspace
     */
    public PlaceFormalCharges(final Workspace workspace) {
        super(workspace, "Place Formal Charges");
    }
    
    /**
     * @see unnamed.MenuAction#configureMenuItem(javax.swing.JMenuItem)
     */
    public @Override final void configureMenuItem(final JMenuItem menu) {
        // nop
    }

    public @Override final void updateMenuItem(JMenuItem menu, int vertex) {
        // nop
    }

    /**
     * @see unnamed.MenuAction#perform()
     */
    public @Override final void perform() {
        // Without a selection the command is silent, not even showing the warning.
        if (this.workspace.getSelection().hasSelection()) {
            
            // Prepare
            final CompoundAction action = new CompoundAction(this.workspace, "Placed formal charges");
            
            // Determine changes
            for (final RenderableAtom atom : this.workspace.getSelection().getAtoms()) {
                // Atoms whose charge already matches add no action.
                final int expectedCharge = atom.getExpectedFormalCharge();
                if (atom.getCharge() != expectedCharge) {
                    // The action receives the difference, not the target value: an atom at -1
                    // expected at +1 gets 2.
                    action.getActions().add(new AdjustRadiusAction(this.workspace, atom, expectedCharge - atom.getCharge()));
                }
            }
            
            // Act
            if (action.getActions().isEmpty()) {
                // The warning is shown both when the selection has no atoms and when every atom
                // already matches.
                final MessageDialog message = 
                    new MessageDialog(MessageType.WARNING, new MessageContent(
                        "Place Formal Charges", "No formal charges found."
                    ), this.workspace.getWindow().getFrame(), null);
                message.show();
            }
            else {
                // The compound is applied first and then recorded in the history.
                action.redo();
                this.workspace.getHistory().execute(action, true);
                this.workspace.updateStructure();
                this.workspace.refresh();
            }
            
        }
    }
    
    /**
     * @see unnamed.MenuAction#getTooltip()
     */
    public @Override final String getTooltip() {
        return null;
    }
    
    /**
     * @see unnamed.MenuAction#getAccelerator()
     */
    public @Override final KeyStroke getAccelerator() {
        return null;
    }    

}
