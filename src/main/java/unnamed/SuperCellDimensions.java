/*
 * Opens SupercellDialog for a UnitCell taken from the current item or, failing that, from the
 * selected surfaces. It does nothing when no unit cell is found.
 */
package unnamed;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public final class SuperCellDimensions extends MenuAction {

    /**
     * Constructor
     * 
     * @param workspace
     */
    public SuperCellDimensions(final Workspace workspace) {
        super(workspace, "Super Cell Dimensions...");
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
        UnitCell unitCell = null;
        // The current item wins whenever it is a UnitCell.
        if (this.workspace.getModel().getSelection().getCurrent() instanceof UnitCell) unitCell = (UnitCell)this.workspace.getModel().getSelection().getCurrent();
        else if (this.workspace.getSelection().hasSelection() && !this.workspace.getSelection().getSurfaces().isEmpty()) {
            // The loop does not stop at the first match, so the last UnitCell in the selection is
            // used.
            for (final AbstractSurfaceObject surface : this.workspace.getSelection().getSurfaces()) {
                if (surface instanceof UnitCell) {
                    unitCell = (UnitCell)surface;
                }
            }
        }
        // Neither source held a UnitCell, so no dialog is shown.
        if (unitCell == null) return;
        new SupercellDialog(this.workspace, unitCell).setVisible(true);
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
