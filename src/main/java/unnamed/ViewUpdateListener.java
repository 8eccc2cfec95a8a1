/*
 * Handles any cursor option change by asking the workspace canvas to reload its cursors.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

/**
 * Reloads the workspace cursors after a cursor setting changed.
 */
final class ViewUpdateListener implements ActionListener {
    private AppearanceSettingsPage page;
    ViewUpdateListener(final AppearanceSettingsPage page) {
        this.page = page;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        try {
            page.mainWindow.getWindow().getCanvas().reloadCursors();
        } catch (IOException ex) {
            // A failed reload only prints the trace; the setting change itself is not undone.
            ex.printStackTrace();
        }
    }
}
