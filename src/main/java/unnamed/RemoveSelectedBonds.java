/*
 * Removes the selected bonds as one recorded CompositeAction and then drops the selected atoms
 * from the selection. It is bound to Shift plus the platform shortcut key and E.
 */
package unnamed;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public final class RemoveSelectedBonds extends MenuAction {

    /**
     * Constructor
     * 
     * @param workspace
     */
    public RemoveSelectedBonds(final Workspace workspace) {
        super(workspace, "Remove Selected Bonds");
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
        if (this.workspace.getSelection().hasSelection()) {
            // The atom list is copied before the command runs, so the later deselection uses the
            // atoms selected at the start.
            final ArrayList<RenderableAtom> selectedAtoms = new ArrayList<>(this.workspace.getSelection().getAtoms());
            // Only bonds are passed; the null slots leave atoms and other items out of the
            // removal.
            final CompositeAction removeBondsCommand = new CompositeAction(
                this.workspace, null, this.workspace.getSelection().getBonds(), null);
            // The description is built from the selected bonds before redo runs.
            removeBondsCommand.setDescription(
                "Removed "+EditAction.describeChanges(null, this.workspace.getSelection().getBonds(), null, null, null));
            removeBondsCommand.redo();
            this.workspace.getHistory().execute(removeBondsCommand, true);
            this.workspace.updateStructure();
            // Deselects only the atoms captured above; bonds are not passed here.
            this.workspace.getSelection().removeItems(selectedAtoms, null, null, null);
            this.workspace.refresh();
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
        // The shift mask is added to the platform shortcut mask, giving a combined modifier for
        // the E key.
        return KeyStroke.getKeyStroke(KeyEvent.VK_E, this.shortcutMask+InputEvent.SHIFT_DOWN_MASK);
    }    

}
