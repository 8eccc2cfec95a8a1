package unnamed;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Opens the styles window, where the look of the scene is set.
 */
public final class StylesAction extends MenuAction {

	public StylesAction(Workspace workspace) {
		super(workspace, "Styles...");
	}

	@Override
	public final void perform() {
		StylesPanel.instance.showPage(null);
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
		return null;
	}
}
