package unnamed;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public final class ActivateAction extends MenuAction {

	public ActivateAction(ViewState2 c) {
		super(c, "Activate " + AppInfo.product.getName() + "...");
	}

	@Override
	public final void perform() {
		ActivationDialog dialog = new ActivationDialog(getView(), ActivationMode.ACTIVATE);
		dialog.setVisible(true);
	}

	@Override
	public final void configureMenuItem(JMenuItem menuItem) {
	}

	@Override
	public final void updateMenuItem(JMenuItem menuItem, int type) {
	}

	@Override
	public final String getLabel() {
		return null;
	}

	@Override
	public final KeyStroke getAccelerator() {
		return null;
	}

}
