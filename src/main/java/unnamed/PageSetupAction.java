package unnamed;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Opens the page setup dialog of the printer; printing and the print preview use the chosen page.
 */
public final class PageSetupAction extends MenuAction {

	public PageSetupAction(AppContext context) {
		super(context, "Page Setup...");
	}

	@Override
	public final void perform() {
		DocumentPrinter.setupPage(this.getContext());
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
		return KeyStroke.getKeyStroke(KeyEvent.VK_P, this.shortcutMask + InputEvent.SHIFT_DOWN_MASK);
	}
}
