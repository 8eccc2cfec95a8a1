package unnamed;

import java.awt.EventQueue;
import java.awt.desktop.AppForegroundEvent;
import java.awt.desktop.AppForegroundListener;

/**
 * Handles the application moving between foreground and background.
 * 
 */
final class AppForegroundHandler implements AppForegroundListener {

	/** The app. */
	final AppContext app;

	/**
	 * Instantiates a new app foreground handler.
	 * 
	 * @param frame
	 *            The application state.
	 */
	AppForegroundHandler(final AppContext frame) {
		// Created only by registerAppListeners and only when foreground events are supported;
		// focus polling and scheduled restores are then skipped.
		this.app = frame;
	}

	/** Method fired when the app moves to the background. */

	@Override
	public final void appMovedToBackground(final AppForegroundEvent appEvent) {
		// Offload the work to the EDT
		EventQueue.invokeLater(new ExitIfRequestedTask());
	}

	/**
	 * Method fired when the app goes back to the foreground.
	 */

	@Override
	public final void appRaisedToForeground(final AppForegroundEvent appEvent) {
		// Offload the work to the EDT
		EventQueue.invokeLater(new DeferredRefreshTask(this));
	}
}
