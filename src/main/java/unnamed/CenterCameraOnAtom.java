/*
 * Points the canvas camera at the current item when that item is an atom. The selection's surfaces
 * are passed along, and then the view is refreshed.
 */
package unnamed;

import java.util.ArrayList;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public final class CenterCameraOnAtom extends MenuAction {

    /**
     * Constructor
     * 
     * @param workspace
     */
    public CenterCameraOnAtom(final Workspace workspace) {
        super(workspace, "Center Camera on Atom");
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
        // Holds at most one atom: the current selection item, and only when it is a
        // RenderableAtom.
        final ArrayList<RenderableAtom> viewingTargets = new ArrayList<>();
        if (this.workspace.getModel().getSelection().getCurrent() != null) {
            if (this.workspace.getModel().getSelection().getCurrent() instanceof RenderableAtom) viewingTargets.add((RenderableAtom)this.workspace.getModel().getSelection().getCurrent());
        }
        // When the current item is missing or is not an atom, nothing is loaded and no refresh
        // happens.
        if (!viewingTargets.isEmpty()) {
            // The surfaces come from the multi-item selection, not from the current item.
            this.workspace.getWindow().getCanvas().loadScene(viewingTargets, this.workspace.getSelection().getSurfaces());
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
