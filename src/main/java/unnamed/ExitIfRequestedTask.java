/*
 * Runnable that hides the windows for background mode, but only while the autoHideWindows setting
 * is on.
 */
package unnamed;

final class ExitIfRequestedTask implements Runnable {
    @Override
    public void run() {
        if (Settings.autoHideWindows.value) {
            WindowVisibilityManager.hideWindowsForBackground();
        }
    }
}
