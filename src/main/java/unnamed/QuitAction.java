package unnamed;

import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Quits the program once every document is closed; the user may save unsaved changes or cancel.
 */
public final class QuitAction extends MenuAction {

	public QuitAction(AppContext context) {
		super(context, "Quit");
	}

	@Override
	public final void perform() {
		if (this.getContext().getWindow().getTabPanel().closeAllTabs()) {
			System.exit(0);
		}
	}

	@Override
	public final void configureMenuItem(JMenuItem item) {
	}

	@Override
	public final void updateMenuItem(JMenuItem item, int type) {
	}

	@Override
	public final String getTooltip() {
		return null;
	}

	@Override
	public final KeyStroke getAccelerator() {
		return KeyStroke.getKeyStroke(KeyEvent.VK_Q, this.shortcutMask);
	}
}
