/*
 * Opens SurfaceColorDialog for atomic surfaces. It uses the current item if that is an
 * AtomicSurface, otherwise every AtomicSurface in the selection.
 */
package unnamed;

import java.util.ArrayList;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public final class DefineSurfaceColorFunction extends MenuAction {

    /**
     * Constructor
     * 
     * @param workspace
     */
    public DefineSurfaceColorFunction(final Workspace workspace) {
        super(workspace, "Define Surface Color Function...");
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
        // Collects the surfaces to hand to the dialog; it stays empty when neither source yields
        // an AtomicSurface.
        final ArrayList<AtomicSurface> surfaces = new ArrayList<>();
        // The current item takes precedence, so a selection is ignored whenever the current item
        // is an AtomicSurface.
        if (this.workspace.getModel().getSelection().getCurrent() != null && this.workspace.getModel().getSelection().getCurrent() instanceof AtomicSurface) {
            surfaces.add((AtomicSurface)this.workspace.getModel().getSelection().getCurrent());
        }
        else if (this.workspace.getSelection().hasSelection()) {
            for (final AbstractSurfaceObject surface : this.workspace.getSelection().getSurfaces()) {
                // Other AbstractSurfaceObject kinds in the selection are skipped.
                if (surface instanceof AtomicSurface) surfaces.add((AtomicSurface)surface);
            }
        }
            
        // With no atomic surface found, no dialog is shown and no refresh happens.
        if (!surfaces.isEmpty()) {
            final SurfaceColorDialog dialog = new SurfaceColorDialog(this.workspace);
            // The dialog is filled with the collected surfaces before it is made visible.
            dialog.initForSurfaces(surfaces);
            dialog.setVisible(true);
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
