package unnamed;

import java.awt.Graphics2D;

/**
 * Toolbar action that redoes the last undone change; it starts disabled
 */
public final class RedoAction extends ToolbarAction {

    public RedoAction(AppContext i) {
        super(i);
        setEnabled(false);
        setupButton();
    }

    @Override
    public final String getIconName() {
        return "toolbars/redo";
    }

    @Override
    public final void paintIcon(Graphics2D g) {
    }

    @Override
    public final void onClick() {
        mediator.getHistory().redo();
    }

    @Override
    public final String getTooltipText() {
        return "Redo";
    }
}
