/*
 * Forwards the desktop Preferences request to the preferences action held by the DesktopHandlers
 * that created this listener.
 */
package unnamed;

import java.awt.desktop.PreferencesEvent;
import java.awt.desktop.PreferencesHandler;

final class PreferencesListener implements PreferencesHandler {

	private DesktopHandlers owner;

	PreferencesListener(DesktopHandlers owner) {
		this.owner = owner;
	}

	@Override
	public final void handlePreferences(PreferencesEvent e) {
		owner.preferencesHandler.perform();
	}

}
