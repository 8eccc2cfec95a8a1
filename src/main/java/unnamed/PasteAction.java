/*
 * Toolbar action with the paste icon and label. Activating it runs the Edit menu's paste action,
 * reached through the mediator's window menu bar, so both paths share one behaviour. Its paint
 * draws nothing.
 */
package unnamed;

import java.awt.Graphics2D;

/**
 * Toolbar action that pastes when clicked.
 */
public final class PasteAction extends ToolbarAction {

    public PasteAction(AppContext i) {
        super(i);
        syncState();
    }

    @Override
    public final String getIconPath() {
        return "toolbars/paste";
    }

    @Override
    public final void paint(Graphics2D g) {
    }

    @Override
    public final void activate() {
        mediator.getWindow().getMenuBar().getEdit().getPasteAction().perform();
    }

    @Override
    public final String getLabel() {
        return "Paste";
    }

}
