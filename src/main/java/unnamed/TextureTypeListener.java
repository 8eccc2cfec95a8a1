/*
 * Stores the code of the texture chosen in the texture-type box, marks the project modified,
 * clears the canvas volume texture and refreshes the workspace. Like the other combo listeners, it
 * returns early while AbstractUnitPanel.updating is set.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TextureTypeListener implements ActionListener {

    private Workspace view;
    private ForwardRenderingSettings page;

    TextureTypeListener(ForwardRenderingSettings page, Workspace workspace) {
        this.page = page;
        view = workspace;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        if (AbstractUnitPanel.updating) {
            return;
        }

        // Texture codes match display order, so choosing "Wood" stores 6.
        Settings2.instance.volumeTexture.value = (Integer) ForwardRenderingSettings.textureTypes.get(page.textureTypeBox.getSelectedItem());
        ProjectState.modified = true;
        // The clear comes after the new code is stored and before the refresh, the same call save
        // makes.
        view.getWindow().getCanvas().setVolumeTexture(null);
        view.refresh();
    }
}
