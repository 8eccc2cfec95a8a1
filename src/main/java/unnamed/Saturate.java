/*
 * Builds a SaturateCommand from the selected bonds. If it holds any actions, it is applied,
 * recorded in history, and followed by a structure update and a refresh.
 */
package unnamed;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public final class Saturate extends MenuAction {

    /**
     * Constructor
     * 
     * @param workspace
     */
    public Saturate(final Workspace workspace) {
        super(workspace, "Saturate");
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
            // Only the selected bonds are handed over; selected atoms alone are not used.
            final SaturateCommand saturateCommand = new SaturateCommand(this.workspace, this.workspace.getSelection().getBonds());
            // An empty action list means nothing to saturate, so no history entry is made.
            if (!saturateCommand.getActions().isEmpty()) {
                saturateCommand.redo();
                this.workspace.getHistory().execute(saturateCommand, true);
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
