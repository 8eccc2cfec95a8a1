/*
 * Resets the positions of the selected electrons through one ResetElectronsCommand. The command is
 * applied, recorded in history, and followed by a structure update and a refresh.
 */
package unnamed;

import java.util.ArrayList;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public final class ResetElectronPositions extends MenuAction {

    /**
     * Constructor
     * 
     * @param workspace
     */
    public ResetElectronPositions(final Workspace workspace) {
        super(workspace, "Reset Electron Positions");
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
        // Both checks are needed: a selection holding no electrons does nothing.
        if (this.workspace.getSelection().hasSelection() && !this.workspace.getSelection().getElectrons().isEmpty()) {
            // The command gets a copy of the selected electrons, not the selection's own list.
            final ArrayList<ElectronRenderable> modifiedElectrons = new ArrayList<>(this.workspace.getSelection().getElectrons());
            final ResetElectronsCommand resetElectronsCommand = new ResetElectronsCommand(this.workspace, modifiedElectrons);
            // Applied first, then recorded in the history.
            resetElectronsCommand.redo();
            this.workspace.getHistory().execute(resetElectronsCommand, true);
            this.workspace.updateStructure();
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
        return null;
    }    

}
