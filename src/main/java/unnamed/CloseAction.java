/*
 * Menu action that closes the current tab of the context window, with the accelerator shortcutMask
 * plus W.
 */
package unnamed;

import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public final class CloseAction extends MenuAction {

	public CloseAction(AppContext c) {
		super(c, "Close");
	}

	@Override
	public final void perform() {
		getContext().getWindow().getTabPanel().closeCurrentTab();
	}

	@Override
	public final void configureMenuItem(JMenuItem menuItem) {
	}

	@Override
	public final void updateMenuItem(JMenuItem menuItem, int type) {
		// The enabled state changes only for update type 0. The item is then enabled only while
		// more than one tab is open, so the last remaining tab can't be closed this way.
		if (type == 0) {
			menuItem.setEnabled(getContext().getWindow().getTabPanel().getTabs().size() > 1);
		}
	}

	@Override
	public final String getTooltip() {
		return null;
	}

	@Override
	public final KeyStroke getAccelerator() {
		return KeyStroke.getKeyStroke(KeyEvent.VK_W, shortcutMask);
	}

}
