package unnamed;

import java.util.Iterator;

/**
 * Thread that periodically saves the open tabs that are not saved.
 * 
 */
public final class AutosaveThread extends Thread {

	/** The application. */
	private final AppContext app;

	/**
	 * Instantiates a new autosave thread.
	 * 
	 * @param frame
	 *            The application.
	 */
	public AutosaveThread(AppContext frame) {
		// Store the reference to the main application
		this.app = frame;

	}

	/**
	 * Sleeps for the configured minutes, then saves every tab that is not
	 * saved, and repeats.
	 */
	@Override
	public final void run() {
		try {
			// The loop never ends by itself. Interrupting the thread during the sleep is the only
			// way out. Example: 5 minutes sleeps 300000 ms.
			while (true) {
				// Wait for the minutes between checks
				Thread.sleep(Settings.autosaveMinutes.value * 60000);

				// Both settings are read on every pass, so a change takes effect after the current
				// sleep ends.
				if (Settings.autosaveEnabled.value) {
					if (LicenseType.fromCode().isUnrestricted()) {
						// For each open tab, check to see if it has been saved
						final Iterator iter = this.app.getWindow().getTabPanel().getTabs()
								.iterator();
						while (iter.hasNext()) {
							final Tab panel = (Tab) iter.next();
							// Only tabs that report unsaved are written.
							if (!panel.isSaved()) {
								panel.autosave();
							}
						}
					}
				}
			}

		} catch (InterruptedException except) {
			except.printStackTrace();
		}
	}
}
