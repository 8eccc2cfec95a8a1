/*
 * Checkable menu action that copies its checked state into the global surface-voxel debug option
 * and refreshes the workspace, following the same toggle pattern as the other render debug
 * actions.
 */
package unnamed;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public final class RenderSurfaceVoxelsAction extends MenuAction {

    public RenderSurfaceVoxelsAction(final Workspace workspace) {

        super(workspace, "Render Surface Voxels", true);
    }

    @Override
    public final void perform() {

        // The assignment makes the option match the item; it does not flip it.
        AppOptions.debugRenderSurfaceVoxels.value = this.isChecked();

        this.workspace.refresh();
    }

    @Override
    public final String getTooltip() {

        return null;
    }

    @Override
    public final KeyStroke getAccelerator() {

        return null;
    }

    @Override
    public final void configureMenuItem(final JMenuItem item) {

    }

    @Override
    public final void updateMenuItem(final JMenuItem item, final int event) {

    }

};
