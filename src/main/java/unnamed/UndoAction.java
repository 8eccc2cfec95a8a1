package unnamed;

import java.awt.Graphics2D;

/**
 * Toolbar action that undoes the last change; it starts disabled.
 */
public final class UndoAction extends ToolbarAction {

    public UndoAction(AppContext i) {
        super(i);
        setEnabled(false);
        setupButton();
    }

    @Override
    public final String getIconName() {
        return "toolbars/undo";
    }

    @Override
    public final void paintIcon(Graphics2D g) {
    }

    @Override
    public final void onClick() {
        mediator.getHistory().undo();
    }

    @Override
    public final String getTooltipText() {
        return "Undo";
    }

}
