/*
 * Menu action that opens the store address from WebUrls in the browser through BrowserLauncher. It
 * has no tooltip, no accelerator and no menu item customisation.
 */
package unnamed;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public final class BuyLicenseAction extends MenuAction {

	public BuyLicenseAction(AppContext c) {
		super(c, "Buy a License Code");
	}

	@Override
	public final void perform() {
		BrowserLauncher.openUrl(WebUrls.getStoreUrl());
	}

	@Override
	public final void configureMenuItem(JMenuItem menuItem) {
	}

	@Override
	public final void updateMenuItem(JMenuItem menuItem, int type) {
	}

	@Override
	public final String getTooltip() {
		return null;
	}

	@Override
	public final KeyStroke getAccelerator() {
		return null;
	}

}
