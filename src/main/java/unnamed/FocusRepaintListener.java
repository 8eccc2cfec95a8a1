/*
 * Repaints the owning PopupButton whenever it gains or loses focus, so painting that depends on
 * focus stays current.
 */
package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class FocusRepaintListener extends FocusAdapter {

    private PopupButton owner;

    FocusRepaintListener(PopupButton owner) {
        this.owner = owner;
    }

    @Override
    public final void focusGained(FocusEvent e) {
        owner.repaint();
    }

    @Override
    public final void focusLost(FocusEvent e) {
        owner.repaint();
    }
}
