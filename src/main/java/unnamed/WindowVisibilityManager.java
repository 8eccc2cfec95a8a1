package unnamed;

import java.awt.Desktop;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JDialog;

/**
 * Utility class that hides and shows the application's windows when the
 * application moves to the background or is hidden.
 * 
 */
public final class WindowVisibilityManager {

	/** The windows hidden on background. */
	static final ArrayList windowsHiddenOnBackground = new ArrayList();

	/** The windows hidden on hide. */
	private static final ArrayList windowsHiddenOnHide = new ArrayList();

	/** The listening. */
	private static boolean listening;

	/**
	 * Indicates if the background-hidden windows are waiting to be restored.
	 */
	static boolean restorePending;

	/** Indicates if the application is active. */
	public static boolean appActive = true;

	/** Indicates if we are supported to do foreground events. */
	private static boolean foregroundEventsSupported;

	/**
	 * Returns true if the window is focused or holds the focus owner.
	 * 
	 * @param testWindow
	 *            The test window.
	 * @return true, if is window active.
	 */
	private static boolean isWindowActive(final Window testWindow) {
		// Checks if the window is in focus
		if (testWindow.isFocused() || testWindow.isFocusOwner()
				|| testWindow.getFocusOwner() != null) {
			// Active means the window is focused, is the focus owner, or contains the component
			// that owns focus.
			return true;
		}

		return false;
	}

	/**
	 * Checks to see if the current app has an active window at the moment.
	 * 
	 * @return true, if successful
	 */
	static boolean hasActiveWindow() {
		// Get all of the app frames
		final Frame[] app = Frame.getFrames();
		// An invisible frame is not checked itself, but its owned windows still are.
		for (final Frame current : app) {
			if (current.isVisible()) {
				// Check high level window
				if (isWindowActive(current)) {
					return true;
				}
			}

			// Check the windows owned by the frame
			final Window[] modeless = current.getOwnedWindows();
			for (final Window window : modeless) {
				if (window.isVisible()) {
					// Found a window
					if (isWindowActive(window)) {
						return true;
					}
				}

				// Also check one more level of owned windows
				final Window[] sub = window.getOwnedWindows();
				// The search goes two levels below each frame; windows owned any deeper are not
				// checked.
				for (final Window secondWindow : sub) {
					if (secondWindow.isVisible()) {
						if (isWindowActive(secondWindow)) {
							return true;
						}
					}
				}
			}
		}

		// If no windows were active
		return false;
	}

	/**
	 * Schedules a check on the event queue of whether any window is active.
	 * Skipped when foreground events are supported.
	 */
	public static void scheduleFocusCheck() {
		// With desktop foreground events, AppForegroundHandler covers this, so focus polling is
		// skipped.
		if (foregroundEventsSupported) {
			return;
		}

		// Only schedule if the listeners are registered and the option is on
		if (listening && Settings.autoHideWindows.value) {
			EventQueue.invokeLater(new FocusCheckTask());
		}
	}

	/**
	 * Schedules showing the windows hidden for the background again. Skipped
	 * when foreground events are supported.
	 * 
	 * @param makeFull
	 *            true to refresh the application after restoring.
	 * @param refreshCallback
	 *            The callback to refresh callback.
	 */
	public static void scheduleRestore(final boolean makeFull,
			final AppContext refreshCallback) {
		// Skipped for the same reason as the focus check: foreground events are handled elsewhere.
		if (foregroundEventsSupported) {
			return;
		}

		// Only schedule a restore if one is pending
		if (listening && restorePending && Settings.autoHideWindows.value) {
			// Prevent double from happening
			restorePending = false;

			// Schedule the window to be shown on the EDT
			EventQueue.invokeLater(new RestoreWindowsTask(makeFull,
					refreshCallback));
		}
	}

	/**
	 * Checks if there are hidden windows.
	 * 
	 * @return true, if successful
	 */
	public static boolean hasHiddenWindows() {
		// Only windows hidden for the hide event count; background-hidden windows are not
		// reported.
		if (!windowsHiddenOnHide.isEmpty()) {
			return true;
		}

		return false;
	}

	/**
	 * Hide all of the visible windows for the background event.
	 */
	static void hideWindowsForBackground() {
		// Always hide for background
		hideVisibleWindows(windowsHiddenOnBackground);
	}

	/**
	 * Hide visible windows.
	 * 
	 * @param h
	 *            The hidden windows (pass a static property in).
	 */
	private static void hideVisibleWindows(final ArrayList h) {
		// Append each of the windows in the list to the set of old windows so
		// we can tell what to show again
		final Frame[] allFrames = Frame.getFrames();
		for (final Frame current : allFrames) {
			// Make sure each of this frames owned dialogs are set
			final Window[] allWindows = current.getOwnedWindows();

			for (final Window toHide : allWindows) {
				if (toHide.isVisible()) {
					// Message dialogs, file dialogs and modal JDialogs stay visible. Only windows
					// owned directly by a frame are hidden, never frames themselves.
					if (!(toHide instanceof MessageDialog)
							&& !(toHide instanceof FileDialog)
							&& (!(toHide instanceof JDialog) || !((JDialog) toHide)
									.isModal())) {
						// Recorded before hiding, so a restore shows exactly these windows again.
						h.add(toHide);

						// Hide based on what kind of class it is
						if (toHide instanceof ModalDialog) {
							((ModalDialog) toHide).setVisibleDirect(false);
						} else {
							toHide.setVisible(false);
						}
					}
				}
			}
		}
	}

	/**
	 * Restore the windows hidden for the background.
	 * 
	 * @param refreshCallback
	 *            The callback to refresh callback.
	 * @param actualAction
	 *            The actual action.
	 */
	static void restoreWindows(final boolean actualAction,
			final AppContext refreshCallback) {

		// Restore the background hidden windows
		restoreWindowsFrom(actualAction, refreshCallback,
				windowsHiddenOnBackground);
	}

	/**
	 * Restore windows from.
	 * 
	 * @param refreshCallbackSource
	 *            The refresh callback source.
	 * @param actualAction
	 *            The actual action.
	 * @param h
	 *            The h.
	 */
	private static void restoreWindowsFrom(final boolean actualAction,
			final AppContext refreshCallbackSource, final ArrayList h) {

		// Set a flag when something was shown so we know whether to refresh
		boolean wereVisible = false;

		// Make visible all of the hidden windows
		final Iterator windowIterator = h.iterator();
		// Windows are shown in the order they were hidden.
		while (windowIterator.hasNext()) {
			// Show the windows
			final Window currentWindow = (Window) windowIterator.next();

			// Run against a set of window types and treat differently
			wereVisible = true;
			if (currentWindow instanceof ModalDialog) {
				((ModalDialog) currentWindow).setVisibleDirect(true);
			} else {
				currentWindow.setVisible(true);
			}
		}

		// Remove all of the now instantiated windows from the
		// show/hide list
		h.clear();

		// Refresh if something was shown and it was requested
		if (wereVisible) {
			// The refresh runs only when something was shown and the caller asked for it.
			if (actualAction) {
				refreshCallbackSource.refresh();
			}
		}
	}

	/**
	 * Hide the windows for the hide event.
	 */
	public static void hideWindowsForHide() {
		hideVisibleWindows(windowsHiddenOnHide);
	}

	/**
	 * Show all of the windows hidden for the hide event and refresh.
	 * 
	 * @param refreshCallback
	 *            The callback to refresh callback.
	 */
	public static void restoreHiddenWindows(final AppContext refreshCallback) {

		// Restoring after a hide always refreshes, provided any window was shown.
		restoreWindowsFrom(true, refreshCallback, windowsHiddenOnHide);
	}

	/**
	 * Registers the desktop listeners for foreground and hidden events. Only
	 * done once.
	 * 
	 * @param frame
	 *            The application.
	 */
	public static void registerAppListeners(final AppContext frame) {
		// Prevent double register from occurring
		if (listening) {
			// The flag is set before registering, so a second call returns at once even if Desktop
			// support is missing.
			return;
		}

		// Set the boolean listener so it's only done once for the life of the
		// app
		listening = true;

		// Without Desktop support no listener is registered, and focus polling stays the only way
		// to detect the background.
		if (Desktop.isDesktopSupported()) {
			// Get the desktop
			final Desktop currentDesktop = Desktop.getDesktop();

			// Foreground events replace the focus checks when supported
			if (currentDesktop
					.isSupported(Desktop.Action.APP_EVENT_FOREGROUND)) {
				// Set before the listener is added, so focus checks and restores stop being
				// scheduled from here on.
				foregroundEventsSupported = true;

				// Register the handling
				currentDesktop
						.addAppEventListener(new AppForegroundHandler(frame));
			}

			// Register the hidden event handling if supported
			if (currentDesktop.isSupported(Desktop.Action.APP_EVENT_HIDDEN)) {
				// Hidden events are registered separately, since a platform may support one kind
				// of event and not the other.
				currentDesktop.addAppEventListener(new AppHiddenHandler());
			}
		}
	}
}
