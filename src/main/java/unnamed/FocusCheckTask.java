package unnamed;

/**
 * Task that checks whether the application still has an active window and
 * hides the windows when it does not.
 * 
 */
final class FocusCheckTask implements Runnable {


	/**
	 * Updates the active flag and hides the windows for the background if no
	 * window is active.
	 */

	@Override
	public final void run() {
		// Set the flag that is boolean for background
		WindowVisibilityManager.appActive = WindowVisibilityManager
				.hasActiveWindow();

		// Hide only if nothing is hidden yet and the app is inactive
		if (WindowVisibilityManager.windowsHiddenOnBackground.isEmpty()
				&& !WindowVisibilityManager.appActive) {
			// Only the first check after focus is lost hides windows; while the list holds
			// windows, later checks hide nothing until a restore clears it.
			WindowVisibilityManager.hideWindowsForBackground();

			// Allow a restore of the windows to be scheduled
			WindowVisibilityManager.restorePending = true;
		}
	}
}
