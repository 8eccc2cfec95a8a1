/*
 * Responds to an action event by removing the canvas's volume texture and then refreshing the
 * workspace, so the cleared state is redrawn.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearSelectionActionListener implements ActionListener {

    private Workspace workspace;

    ClearSelectionActionListener(final Workspace workspace) {

        this.workspace = workspace;
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {

        this.workspace.getWindow().getCanvas().setVolumeTexture((VolumeTexture)null);
        this.workspace.refresh();
    }

};
