/*
 * Toolbar action with the redo icon and label that calls redo on the mediator's history when
 * activated. Its paint draws nothing.
 */
package unnamed;

import java.awt.Graphics2D;

/**
 * Toolbar action that redoes the last undone change; it starts disabled
 */
public final class RedoAction extends ToolbarAction {

    public RedoAction(AppContext i) {
        super(i);
        // The button starts disabled, and this is set before syncState is called.
        setEnabled(false);
        syncState();
    }

    @Override
    public final String getIconPath() {
        return "toolbars/redo";
    }

    @Override
    public final void paint(Graphics2D g) {
    }

    @Override
    public final void activate() {
        mediator.getHistory().redo();
    }

    @Override
    public final String getLabel() {
        return "Redo";
    }
}
