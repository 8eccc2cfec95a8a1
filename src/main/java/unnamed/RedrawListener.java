package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This listener, when triggered, updates the view, forcing a complete re-draw.
 */
final class RedrawListener implements ActionListener {
    private AppearanceSettingsPage page;
    RedrawListener(final AppearanceSettingsPage page) {
        this.page = page;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Only refreshes the workspace; used for decoration options such as selection outlines.
        page.mainWindow.refresh();
    }
}
