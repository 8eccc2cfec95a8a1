/*
 * Button listener for the key bindings dialog that empties the stroke field for the selected row,
 * then refreshes the controls. It does nothing while no row is selected.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearListener implements ActionListener {

	private KeyBindingsDialog owner;

	ClearListener(KeyBindingsDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		if (owner.selectedIndex != -1) {
			// set the new value
			owner.strokeField.setStroke(null);
			owner.refreshControls(false);
		}
	}

}
