/*
 * Refreshes the workspace view whenever an anaglyph choice, checkbox or toggle fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This listener, when triggered, updates the workspace view.
 */
final class Effects3DToggleListener implements ActionListener {
    /**
     * Held only to reach the dialog's mainWindow when an event arrives.
     */
    private Effects3DDialog dialog;
    Effects3DToggleListener(final Effects3DDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        dialog.mainWindow.refresh();
    }
}
