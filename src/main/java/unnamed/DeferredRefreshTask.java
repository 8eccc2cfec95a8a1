/*
 * Runnable that restores the application's windows, passing true and the app held by the
 * AppForegroundHandler it was built with.
 */
package unnamed;

final class DeferredRefreshTask implements Runnable {
    private AppForegroundHandler owner;

    DeferredRefreshTask(AppForegroundHandler handler) {
        owner = handler;
    }

    @Override
    public void run() {
        WindowVisibilityManager.restoreWindows(true, owner.app);
    }
}
