/*
 * Toolbar button that draws nothing itself and, when activated, passes the workspace to
 * DocumentPrinter.setupPage; the icon comes from its icon path.
 */
package unnamed;

import java.awt.Graphics2D;

/**
 * Toolbar button that opens the printer's page setup.
 */
public final class PrintItem extends ToolbarAction {

	public PrintItem(Workspace workspace) {
		super(workspace);
		this.syncState();
	}

	@Override
	public final String getIconPath() {
		return "toolbars/page_setup";
	}

	@Override
	public final void paint(Graphics2D g) {
	}

	@Override
	public final void activate() {
		DocumentPrinter.setupPage(this.workspace);
	}

	@Override
	public final String getLabel() {
		return "Page Setup";
	}
}
