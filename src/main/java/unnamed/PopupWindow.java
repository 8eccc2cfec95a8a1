/*
 * Window that holds a PopupButton's popup. A call to show is ignored after dispose and whenever
 * the owner's popups are disabled.
 */
package unnamed;

import java.awt.Window;

import javax.swing.JWindow;
import javax.swing.SwingUtilities;

final class PopupWindow extends JWindow {

    private boolean disposed;
    private PopupButton owner;

    PopupWindow(PopupButton popupButton, Window window) {
        super(window);
        this.owner = popupButton;
    }

    @Override
    public final void show() {
        if (disposed) {
            return;
        }
        if (owner.popupEnabled) {
            // A stale popup, an owner that is not showing, or a changed parent window each
            // suppress showing.
            if (owner.popup != this || !owner.isShowing() || getOwner() != SwingUtilities.getWindowAncestor(owner)) {
                return;
            }

            super.show();
        }
    }

    @Override
    public final void dispose() {
        disposed = true;
        super.dispose();
    }
}
