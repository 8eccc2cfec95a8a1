/*
 * Menu entry whose label includes the current application name; performing it shows a new
 * activation dialog in ACTIVATE mode. It sets no tooltip, no accelerator and no per-item
 * configuration.
 */
package unnamed;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public final class ActivateAction extends MenuAction {

	public ActivateAction(AppContext c) {
		super(c, "Activate " + AppInfo.current.getName() + "...");
	}

	@Override
	public final void perform() {
		ActivationDialog dialog = new ActivationDialog(getContext(), ActivationMode.ACTIVATE);
		dialog.setVisible(true);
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
