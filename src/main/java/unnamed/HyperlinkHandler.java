package unnamed;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Opens the links a user clicks in an HTML pane in the system browser.
 */
public final class HyperlinkHandler implements HyperlinkListener {

	@Override
	public final void hyperlinkUpdate(HyperlinkEvent e) {
		if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
			BrowserLauncher.openUrl(e.getURL() == null ? e.getDescription() : e.getURL().toString());
		}
	}
}
