/*
 * Responds to a change event just as the action-based variant does: it drops the canvas's volume
 * texture, then refreshes the workspace to redraw.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ClearSelectionChangeListener implements ChangeListener {

    private Workspace workspace;

    ClearSelectionChangeListener(final Workspace workspace) {

        this.workspace = workspace;
    }

    @Override
    public final void stateChanged(final ChangeEvent event) {

        this.workspace.getWindow().getCanvas().setVolumeTexture((VolumeTexture)null);
        this.workspace.refresh();
    }

};
