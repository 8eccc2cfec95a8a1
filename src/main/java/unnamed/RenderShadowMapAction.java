/*
 * Checkable menu action that mirrors its checked state into the global shadow-map debug option and
 * refreshes the workspace to redraw with it.
 */
package unnamed;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public final class RenderShadowMapAction extends MenuAction {

    public RenderShadowMapAction(final Workspace workspace) {

        super(workspace, "Render Shadow Map", true);
    }

    @Override
    public final void perform() {

        // The option is a static value reached through AppOptions, so any code reading it sees
        // this menu's state after the change.
        AppOptions.debugRenderShadowMap.value = this.isChecked();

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
