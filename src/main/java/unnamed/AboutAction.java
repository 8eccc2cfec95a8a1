/*
 * Menu command that opens a confirm-type message dialog owned by the main frame, showing the
 * application name, version, author and licence name.
 */
package unnamed;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Shows the product's name, version, vendor and licence.
 */
public final class AboutAction extends MenuAction {

	public AboutAction(AppContext context) {
		super(context, "About " + AppInfo.current.getName());
	}

	@Override
	public final void perform() {
		// A licence with an empty name is shown as "none".
		String licence = LicenseType.fromCode().getName();
		String text = "<b>" + AppInfo.current.getName() + "</b> " + AppInfo.current.getVersion() + "\n\u00a9 "
				+ AppInfo.current.getAuthor() + "\n\nLicence: " + (licence.isEmpty() ? "none" : licence);
		new MessageDialog(MessageType.CONFIRM, new MessageContent("About " + AppInfo.current.getName(), text),
				this.getContext().getWindow().getFrame(), null).show();
	}

	/**
	 * The item needs no extra setup, tooltip or shortcut, so these hooks are empty or return null.
	 */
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
