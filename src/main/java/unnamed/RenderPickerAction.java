/*
 * Checkable menu action that writes its checked state into the global picker-rendering debug
 * option, then refreshes the workspace so rendering picks it up.
 */
package unnamed;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public final class RenderPickerAction extends MenuAction {

    public RenderPickerAction(final Workspace workspace) {

        super(workspace, "Render Picker", true);
    }

    @Override
    public final void perform() {

        // The value is set before any refresh, so the redraw already sees the new setting.
        AppOptions.debugRenderPicker.value = this.isChecked();

        this.workspace.refresh();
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
