/*
 * Replaces the data of the value selected in the registry list with text the user types, then
 * reloads the list and the action's entries.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * "Alter" of the registry dialog: asks for new data for the chosen value and
 * writes it to the registry.
 */
final class RegistryAlterListener implements ActionListener {

	private final WindowsRegistryAction action;
	private final RegistryList list;
	private final ModalDialog dialog;

	RegistryAlterListener(WindowsRegistryAction action, RegistryList list, ModalDialog dialog) {
		this.action = action;
		this.list = list;
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		RegistryEntry entry = (RegistryEntry) this.list.getSelectedValue();
		if (entry == null) {
			return;
		}
		MessageDialog input = new MessageDialog(MessageType.QUESTION_STRING_INPUT,
				new MessageContent("Alter Registry Value", "Please enter the new data of \"" + entry.getValueName() + "\"."), this.dialog, null);
		input.show();
		// Without input nothing is written; with input, reg add with /f overwrites the existing
		// data without a prompt.
		if (input.getInput() != null) {
			RegistryStore.run("add", entry.getPath(), "/v", entry.getValueName(), "/d", input.getInput(), "/f");
			// reload runs RegistryStore.load, so getEntries only returns fresh entries after it.
			this.list.reload();
			this.action.entries = RegistryStore.getEntries();
		}
	}
}
