package unnamed;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;

/**
 * The list of the program's registry values in the registry dialog.
 */
public final class RegistryList extends JList {

	public RegistryList() {
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	/** Reads the values again and shows them. */
	final void reload() {
		RegistryStore.load();
		DefaultListModel model = new DefaultListModel();
		for (Object entry : RegistryStore.getEntries()) {
			model.addElement(entry);
		}
		setModel(model);
	}
}
