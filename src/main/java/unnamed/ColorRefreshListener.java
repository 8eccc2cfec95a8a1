package unnamed;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Redraws every window after an interface colour of the preferences changed, so that the hover, selection,
 * preview, error and icon colours show at once.
 */
final class ColorRefreshListener implements ActionListener {

	@Override
	public final void actionPerformed(ActionEvent e) {
		for (Window window : Window.getWindows()) {
			window.repaint();
		}
	}
}
