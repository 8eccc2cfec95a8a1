/*
 * Listens on one data-set entry of VolumetricDataSetMenu. It selects data set index on its
 * Isosurface through a SelectSurfaceCommand, which is applied, recorded in history, and followed
 * by a refresh.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class VolumetricDataSetListener implements ActionListener {
    
    // MEMBERS
    
    private Isosurface structure;
    /**
     * Zero-based position of the data set within the isosurface's surface list.
     */
    private int index;
    /**
     * Supplies the workspace used for the command, the history and the refresh.
     */
    private VolumetricDataSetMenu owner;
    
    /**
     * Constructor
     * 
     * @param owner
     * @param structure
     * @param index
     */
    VolumetricDataSetListener(
        final VolumetricDataSetMenu owner, final Isosurface structure, final int index
    ) {
        this.owner = owner;
        this.structure = structure;
        this.index = index;
    }

    /**
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */    
    public @Override final void actionPerformed(final ActionEvent event) {
        // Choosing the data set already selected does nothing, so no history entry is made.
        if (this.structure.getSelectedIndex() != this.index) {
            // The command is built from the owner's workspace field.
            final SelectSurfaceCommand command = new SelectSurfaceCommand(this.owner.workspace, this.structure, this.index);
            command.redo();
            this.owner.workspace.getHistory().execute(command, true);
            this.owner.workspace.refresh();
        }
    }

}
