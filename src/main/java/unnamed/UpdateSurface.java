/*
 * Rebuilds the current AtomicSurface. It clears the lipophilicity setting, applies the surface's
 * build parameters, re-enables the canvas scene, and refreshes. The change is not recorded in the
 * history.
 */
package unnamed;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public final class UpdateSurface extends MenuAction {

    /**
     * Constructor
     * 
     * @param workspace
     */
    public UpdateSurface(final Workspace workspace) {
        super(workspace, "Update Surface");
    }
    
    /**
     * @see unnamed.MenuAction#configureMenuItem(javax.swing.JMenuItem)
     */
    public @Override final void configureMenuItem(final JMenuItem menu) {
        // nop
    }
    
    /**
     * @see unnamed.MenuAction#updateMenuItem(javax.swing.JMenuItem, int)
     */
    public @Override final void updateMenuItem(JMenuItem menu, int vertex) {
        // nop
    }

    /**
     * @see unnamed.MenuAction#perform()
     */
    public @Override final void perform() {  
        // Without a current item, or when the current item is not an AtomicSurface, nothing
        // happens.
        if (this.workspace.getModel().getSelection().getCurrent() != null) {
            if (this.workspace.getModel().getSelection().getCurrent() instanceof AtomicSurface) {
                // The cast is guarded by the instanceof check just above.
                final AtomicSurface surface = (AtomicSurface)this.workspace.getModel().getSelection().getCurrent();

                // Release potentials
                surface.getSelection().copySettings((LipophilicityPotential)null);
                
                // Apply new params
                surface.applyBuildParams();
                
                // Rebuild
                this.workspace.getWindow().getCanvas().getScene().setEnabled(true);
                // The refresh follows re-enabling the scene, so the rebuilt surface is drawn.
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
