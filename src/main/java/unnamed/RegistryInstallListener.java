package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * "Run Install Script" of the registry dialog: writes the values the installer
 * writes (where the program is installed and its version) again.
 */
final class RegistryInstallListener implements ActionListener {

	private final WindowsRegistryAction action;
	private final ModalDialog dialog;
	private final RegistryList list;

	RegistryInstallListener(WindowsRegistryAction action, ModalDialog dialog, RegistryList list) {
		this.action = action;
		this.dialog = dialog;
		this.list = list;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		String key = RegistryStore.SECTION + "\\" + RegistryStore.programKey();
		RegistryStore.run("add", key, "/v", "InstallDir", "/d", System.getProperty("user.dir"), "/f");
		RegistryStore.run("add", key, "/v", "Version", "/d", AppInfo.current.getVersion(), "/f");
		this.list.reload();
		this.action.entries = RegistryStore.getEntries();
		this.dialog.repaint();
	}
}
