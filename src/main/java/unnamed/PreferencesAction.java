package unnamed;

import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Opens the preferences window.
 */
public final class PreferencesAction extends MenuAction {

	public PreferencesAction(AppContext context) {
		super(context, "Preferences...");
	}

	/**
	 * Opens the preferences window at the page with the given id (its icon name), or at the page shown last for null.
	 */
	public static void showPage(String pageKey) {
		PreferencesPanel.instance.showPage(pageKey);
	}

	@Override
	public final void perform() {
		showPage(null);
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
		return KeyStroke.getKeyStroke(KeyEvent.VK_COMMA, this.shortcutMask);
	}
}
