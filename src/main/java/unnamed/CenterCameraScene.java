/*
 * Reloads the canvas scene to recenter on everything, then refreshes the workspace.
 */
package unnamed;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public final class CenterCameraScene extends MenuAction {

    /**
     * Constructor
     * 
     * @param workspace
     */
    public CenterCameraScene(final Workspace workspace) {
        super(workspace, "Scene");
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
        // Unlike the on-atom action, this passes no targets, so the whole scene is reloaded.
        this.workspace.getWindow().getCanvas().reload();
        this.workspace.refresh();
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
