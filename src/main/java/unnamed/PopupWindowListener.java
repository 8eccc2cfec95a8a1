/*
 * Watches windows for a PopupButton and reacts only to events from the owner's window field.
 * Closing or iconifying that window hides the popup.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

final class PopupWindowListener extends WindowAdapter {

    private PopupButton owner;

    PopupWindowListener(PopupButton owner) {
        this.owner = owner;
    }

    @Override
    public final void windowClosing(WindowEvent e) {
        if (e.getWindow() == owner.window) {
            owner.hidePopup();
        }
    }

    @Override
    public final void windowClosed(WindowEvent e) {
        if (e.getWindow() != owner.window) {
            return;
        }

        // If the closed window is the one that contains the button itself, the button is detached;
        // otherwise only the popup is hidden.
        if (SwingUtilities.getWindowAncestor(owner) == owner.window) {
            owner.detach();
        } else {
            owner.hidePopup();
        }
    }

    @Override
    public final void windowIconified(WindowEvent e) {
        if (e.getWindow() == owner.window) {
            owner.hidePopup();
        }
    }
}
