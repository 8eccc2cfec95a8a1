/*
 * Toolbar entry labelled "Character Training" with icon path "toolbars/training"; activating it
 * opens a TrainingDialog for the app, and its paint method draws nothing.
 */
package unnamed;

import java.awt.Graphics2D;

public final class TrainingToolbar extends ToolbarAction {
    public TrainingToolbar(final ScribbleApp scribbleApp) {
        super(scribbleApp);
        // The entry's state is synced once at construction.
        this.syncState();
    }

    @Override
    public final String getIconPath() {
        return "toolbars/training";
    }

    @Override
    public final void paint(final Graphics2D graphics2D) {
    }

    @Override
    public final void activate() {
        new TrainingDialog(super.app).setVisible(true);
    }

    @Override
    public final String getLabel() {
        return "Character Training";
    }
}
