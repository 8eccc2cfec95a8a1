/*
 * Cancels the owning pane's drag when the watched window loses focus; the pane registers this
 * listener only once a drag has begun.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowFocusLossListener extends WindowAdapter {
	private ReorderableTabbedPane owner;

	// Constructors
	WindowFocusLossListener(ReorderableTabbedPane owner) {
		this.owner = owner;
	}

	@Override
	public final void windowLostFocus(WindowEvent e) {
		owner.abortDrag();
	}
}
