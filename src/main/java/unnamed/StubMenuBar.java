package unnamed;

import javax.swing.JMenu;

public final class StubMenuBar extends AbstractMenu {

	/** {@inheritDoc} */

	@Override
	public final void setActionHandler(final PressHandler handler) {
	}

	/** {@inheritDoc} */
	@Override
	protected final AbstractSubMenu getEditMenu() {
		throw null;
	}

	/** {@inheritDoc} */

	@Override
	public final HelpMenu getFileMenu() {
		throw null;
	}

	/** {@inheritDoc} */
	@Override
	public final ViewMenuBase getViewMenu() {
		throw null;
	}

	/** {@inheritDoc} */

	@Override
	public final AbstractViewMenu getOptionsMenu() {
		throw null;
	}

	/** {@inheritDoc} */

	@Override
	public final ToolsMenuBase getToolsMenu() {
		throw null;
	}

	@Override
	public final JMenu getHelpMenu() {
		throw null;
	}
}
