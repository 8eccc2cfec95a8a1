/*
 * Creates about, preferences and quit actions for a context and, on install, registers desktop
 * listeners that forward each platform request to them.
 */
package unnamed;

import java.awt.Desktop;

public final class DesktopHandlers {

	final AboutAction aboutHandler;
	final PreferencesAction preferencesHandler;
	final QuitAction quitHandler;

	private boolean handlersInstalled;

	public DesktopHandlers(AppContext c) {
		aboutHandler = new AboutAction(c);
		preferencesHandler = new PreferencesAction(c);
		quitHandler = new QuitAction(c);
	}

	public final void install() {
		// The flag turns repeated install calls into no-ops. Each handler is registered only if
		// the platform supports that action, and the flag is set even when none of them is
		// supported.
		if (!handlersInstalled && Desktop.isDesktopSupported()) {
			Desktop desktop = Desktop.getDesktop();
			if (desktop.isSupported(Desktop.Action.APP_ABOUT)) {
				desktop.setAboutHandler(new AboutListener(this));
			}
			if (desktop.isSupported(Desktop.Action.APP_PREFERENCES)) {
				desktop.setPreferencesHandler(new PreferencesListener(this));
			}
			if (desktop.isSupported(Desktop.Action.APP_QUIT_HANDLER)) {
				desktop.setQuitHandler(new QuitListener(this));
			}
			handlersInstalled = true;
		}
	}

}
