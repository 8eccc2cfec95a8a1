package unnamed;

final class ExitIfRequestedTask implements Runnable {
    @Override
    public void run() {
        if (Settings.exit.requested) {
            WindowVisibilityManager.hideWindowsForBackground();
        }
    }
}
