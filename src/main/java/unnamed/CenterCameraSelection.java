/*
 * Menu action that, when something is selected, reloads the canvas scene from the workspace
 * selection's atoms and surfaces and then refreshes the workspace; it has no tooltip, no
 * accelerator and leaves its menu item unchanged.
 */
package unnamed;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Menu item "Selection" of Center Camera: fits the camera to the selected atoms and surfaces.
 */
public final class CenterCameraSelection extends MenuAction {

    public CenterCameraSelection(final Workspace workspace) {
        super(workspace, "Selection");
    }

    public @Override final void configureMenuItem(final JMenuItem menu) {
        // nop
    }

    public @Override final void updateMenuItem(JMenuItem menu, int vertex) {
        // nop
    }

    public @Override final void perform() {
        // With nothing selected the action does nothing, so the scene keeps its current view.
        if (this.workspace.getSelection().hasSelection()) {
            this.workspace.getWindow().getCanvas().loadScene(this.workspace.getSelection().getAtoms(), this.workspace.getSelection().getSurfaces());
            this.workspace.refresh();
        }
    }

    public @Override final String getTooltip() {
        return null;
    }

    public @Override final KeyStroke getAccelerator() {
        return null;
    }
}
