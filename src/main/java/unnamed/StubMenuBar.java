/*
 * Menu whose popup population does nothing and whose every menu getter, including createDebugMenu,
 * throws instead of returning a menu.
 */
package unnamed;

import javax.swing.JMenu;

public final class StubMenuBar extends AbstractMenu {

	/** {@inheritDoc} */

	@Override
	public final void populatePopupMenu(final PressHandler handler) {
	}

	/** {@inheritDoc} */
	@Override
	protected final AbstractSubMenu createDebugMenu() {
		// Throwing null raises a NullPointerException, so callers never receive a submenu.
		throw null;
	}

	/** {@inheritDoc} */

	@Override
	public final HelpMenu getBaseHelpMenu() {
		throw null;
	}

	/** {@inheritDoc} */
	@Override
	public final AbstractFileMenu getFileActions() {
		throw null;
	}

	/** {@inheritDoc} */

	@Override
	public final AbstractViewMenu getEdit() {
		throw null;
	}

	/** {@inheritDoc} */

	@Override
	public final AbstractSceneMenu getBaseOutputMenu() {
		throw null;
	}

	@Override
	public final JMenu getHelpMenu() {
		throw null;
	}
}
