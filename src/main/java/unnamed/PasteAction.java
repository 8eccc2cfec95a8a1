package unnamed;

import java.awt.Graphics2D;

/**
 * Toolbar action that pastes when clicked.
 */
public final class PasteAction extends ToolbarAction {

    public PasteAction(AppContext i) {
        super(i);
        setupButton();
    }

    @Override
    public final String getIconName() {
        return "toolbars/paste";
    }

    @Override
    public final void paintIcon(Graphics2D g) {
    }

    @Override
    public final void onClick() {
        mediator.getApp().getEditor().getClipboard().getPasteAction().perform();
    }

    @Override
    public final String getTooltipText() {
        return "Paste";
    }

}
