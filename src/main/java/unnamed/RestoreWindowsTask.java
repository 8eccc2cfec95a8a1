package unnamed;

/**
 * Task that restores the windows hidden for the background.
 * 
 */
final class RestoreWindowsTask implements Runnable {
	/**
	 * The flag that determines if the app is refreshed after the restore.
	 */
	private boolean actualAction;

	/** The callback application state refresh callback. */
	private AppContext refreshCallbackSource;

	/**
	 * Instantiates a new restore windows task.
	 * 
	 * @param canBeFubar
	 *            Whether to refresh after the restore.
	 * @param refreshCallback
	 *            The refresh callback.
	 */
	RestoreWindowsTask(final boolean canBeFubar,
			final AppContext refreshCallback) {
		// Queued by scheduleRestore; the refresh runs only when this flag is set and at least one
		// window was shown.
		this.actualAction = canBeFubar;
		this.refreshCallbackSource = refreshCallback;
	}

	/** {@inheritDoc} */
	@Override
	public final void run() {
		WindowVisibilityManager.restoreWindows(this.actualAction,
				this.refreshCallbackSource);
	}
}
