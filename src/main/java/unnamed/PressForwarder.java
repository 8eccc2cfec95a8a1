/*
 * Passes a press's coordinates to the handler only when ButtonBar.isLeftClick accepts the event
 * and the host window's tab panel has a selected tab; any other press is ignored.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PressForwarder extends MouseAdapter {
	private PressHandler handler;
	private AppContext host;

	// Constructors
	PressForwarder(PressHandler handler, AppContext host) {
		this.handler = handler;
		this.host = host;
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		if (ButtonBar.isLeftClick(e) && host.getWindow().getTabPanel().getSelectedTab() != null) {
			handler.press(e.getPoint().x, e.getPoint().y);
		}
	}
}
