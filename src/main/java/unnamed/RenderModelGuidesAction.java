/*
 * Checkable menu action that copies its checked state into the global ribbon-guide debug option
 * and refreshes the workspace so the change shows.
 */
package unnamed;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public final class RenderModelGuidesAction extends MenuAction {

    public RenderModelGuidesAction(final Workspace workspace) {

        super(workspace, "Render Model Guides", true);
    }

    @Override
    public final void perform() {

        // The option is assigned from the menu state rather than toggled, so performing twice with
        // the same check state leaves it unchanged.
        AppOptions.debugDisplayRibbonGuides.value = this.isChecked();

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
