/*
 * Forwards the desktop quit request to the quit action held by the DesktopHandlers that installed
 * this listener.
 */
package unnamed;

import java.awt.desktop.QuitEvent;
import java.awt.desktop.QuitHandler;
import java.awt.desktop.QuitResponse;

final class QuitListener implements QuitHandler {

	private DesktopHandlers owner;

	QuitListener(DesktopHandlers owner) {
		this.owner = owner;
	}

	@Override
	public final void handleQuitRequestWith(QuitEvent e, QuitResponse response) {
		owner.quitHandler.perform();
	}

}
