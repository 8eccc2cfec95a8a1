/*
 * Responds to the desktop hiding the application by hiding its windows for background mode;
 * unhiding the application runs no code here.
 */
package unnamed;

import java.awt.desktop.AppHiddenEvent;
import java.awt.desktop.AppHiddenListener;

final class AppHiddenHandler implements AppHiddenListener {
    @Override
    public void appHidden(AppHiddenEvent event) {
        WindowVisibilityManager.hideWindowsForBackground();
    }

    @Override
    public void appUnhidden(AppHiddenEvent event) {
    }
}
