/*
 * Deletes the value selected in the registry list after a yes/no question, then reloads the list
 * and the action's entries.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * "Remove" of the registry dialog: deletes the chosen value from the registry.
 */
final class RegistryRemoveListener implements ActionListener {

	private final WindowsRegistryAction action;
	private final RegistryList list;
	private final ModalDialog dialog;

	RegistryRemoveListener(WindowsRegistryAction action, RegistryList list, ModalDialog dialog) {
		this.action = action;
		this.list = list;
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		RegistryEntry entry = (RegistryEntry) this.list.getSelectedValue();
		// With nothing selected there is nothing to remove.
		if (entry == null) {
			return;
		}
		MessageDialog confirm = new MessageDialog(MessageType.QUESTION_YES_NO,
				new MessageContent("Remove Registry Value", "Remove the value \"" + entry.getValueName() + "\" of " + entry.getPath() + "?"), this.dialog, null);
		confirm.show();
		// Any answer but YES keeps the value; /f keeps reg from asking for its own confirmation.
		if (confirm.getResult() == CloseResult.YES) {
			RegistryStore.run("delete", entry.getPath(), "/v", entry.getValueName(), "/f");
			// The list is reloaded before the entries are taken, because reload is what reads them
			// again.
			this.list.reload();
			this.action.entries = RegistryStore.getEntries();
		}
	}
}
