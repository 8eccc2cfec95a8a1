/*
 * Forwards the desktop About request to the about action held by the DesktopHandlers that created
 * this listener.
 */
package unnamed;

import java.awt.desktop.AboutEvent;
import java.awt.desktop.AboutHandler;

final class AboutListener implements AboutHandler {

	private DesktopHandlers owner;

	AboutListener(DesktopHandlers owner) {
		this.owner = owner;
	}

	@Override
	public final void handleAbout(AboutEvent e) {
		owner.aboutHandler.perform();
	}

}
