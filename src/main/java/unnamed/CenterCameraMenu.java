/*
 * Builds the "Center Camera" submenu. The scene and selection entries are added as child items,
 * while the on-atom action is only created and held. All three are exposed through getters. This
 * class performs nothing itself.
 */
package unnamed;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public final class CenterCameraMenu extends MenuAction {
    
    // MEMBERS
    
    private final CenterCameraOnAtom centerOnAtom;
    private final CenterCameraScene sceneItem;
    private final CenterCameraSelection selectionItem;

    /**
     * Constructor
     * 
     * @param workspace
     */
    public CenterCameraMenu(final Workspace workspace) {
        // The menu label is passed to MenuAction together with the shared workspace.
        super(workspace, "Center Camera");
        // Created but not passed to addItem, so it is only reachable through getCenterOnAtom.
        this.centerOnAtom = new CenterCameraOnAtom(workspace);
        // The assignment inside the call both adds the child and keeps it for getSceneItem.
        this.addItem(this.sceneItem = new CenterCameraScene(workspace));
        // Same pattern as the scene entry, keeping the child for getSelectionItem.
        this.addItem(this.selectionItem = new CenterCameraSelection(workspace));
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
        // nop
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

    /**
     * @return the sceneItem
     */
    public final CenterCameraScene getSceneItem() {
        return sceneItem;
    }

    /**
     * @return the selectionItem
     */
    public final CenterCameraSelection getSelectionItem() {
        return selectionItem;
    }

    /**
     * @return the centerOnAtom
     */
    public final CenterCameraOnAtom getCenterOnAtom() {
        return centerOnAtom;
    }

}
