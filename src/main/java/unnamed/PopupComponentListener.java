/*
 * Keeps a PopupButton in step with a watched component: moving or resizing the component makes the
 * owner recompute its position, and hiding it closes the owner's popup.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class PopupComponentListener extends ComponentAdapter {

    private PopupButton owner;

    PopupComponentListener(PopupButton owner) {
        this.owner = owner;
    }

    @Override
    public final void componentMoved(ComponentEvent e) {
        owner.updatePosition();
    }

    @Override
    public final void componentResized(ComponentEvent e) {
        owner.updatePosition();
    }

    @Override
    public final void componentHidden(ComponentEvent e) {
        owner.hidePopup();
    }
}
