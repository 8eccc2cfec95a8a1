/*
 * Applies the material picked in the standard-material box, then marks the project modified and
 * refreshes the workspace. It does nothing while AbstractUnitPanel.updating is set, which is what
 * cancel relies on when it restores selections.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StandardMaterialListener implements ActionListener {

    private Workspace view;
    private ForwardRenderingSettings page;

    StandardMaterialListener(ForwardRenderingSettings page, Workspace workspace) {
        this.page = page;
        view = workspace;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        if (AbstractUnitPanel.updating) {
            return;
        }

        ((Material) page.standardMaterialBox.getSelectedItem()).apply();
        // Set only after apply, so the flag is not raised for a selection made while updating.
        ProjectState.modified = true;
        view.refresh();
    }
}
