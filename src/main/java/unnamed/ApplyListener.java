/*
 * Button listener for the key bindings dialog that loads the selected row's current key stroke
 * back into the stroke field and refreshes the dialog controls.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ApplyListener implements ActionListener {

	private KeyBindingsDialog owner;

	ApplyListener(KeyBindingsDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// A selectedIndex of -1 means no row is selected, and the click does nothing.
		if (owner.selectedIndex != -1) {
			// set the new value
			owner.strokeField.setStroke(
					((KeyStrokeBinding) ((AtomPair) owner.rows.get(owner.selectedIndex)).getFirst()).getKeyStroke());
			owner.refreshControls(false);
		}
	}

}
