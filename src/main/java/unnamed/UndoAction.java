/*
 * Toolbar action with the undo icon and label that calls undo on the mediator's history when
 * activated. Its paint draws nothing.
 */
package unnamed;

import java.awt.Graphics2D;

/**
 * Toolbar action that undoes the last change; it starts disabled.
 */
public final class UndoAction extends ToolbarAction {

    public UndoAction(AppContext i) {
        super(i);
        // The button starts disabled, and this is set before syncState is called.
        setEnabled(false);
        syncState();
    }

    @Override
    public final String getIconPath() {
        return "toolbars/undo";
    }

    @Override
    public final void paint(Graphics2D g) {
    }

    @Override
    public final void activate() {
        mediator.getHistory().undo();
    }

    @Override
    public final String getLabel() {
        return "Undo";
    }

}
