/*
 * On each user selection in the shading-model box, writes that model's code into the shared
 * settings, marks the project modified and refreshes the workspace. It returns early while
 * AbstractUnitPanel.updating is set, so values restored by cancel are not applied again.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShadingModelListener implements ActionListener {

    private Workspace view;
    private ForwardRenderingSettings page;

    ShadingModelListener(ForwardRenderingSettings page, Workspace workspace) {
        this.page = page;
        view = workspace;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        if (AbstractUnitPanel.updating) {
            return;
        }

        // The box was built from the map's keys, so the lookup finds a code; choosing
        // "Cook-Torrance" stores 6.
        Settings2.instance.shadingModel.value = (Integer) ForwardRenderingSettings.shadingModels.get(page.shadingModelBox.getSelectedItem());
        ProjectState.modified = true;
        view.refresh();
    }
}
