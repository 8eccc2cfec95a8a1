/*
 * Cancels the owning pane's drag whenever the watched component is resized or moved, since a drag
 * cannot survive a change in tab geometry.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class ComponentMoveListener extends ComponentAdapter {
	private ReorderableTabbedPane owner;

	// Constructors
	ComponentMoveListener(ReorderableTabbedPane owner) {
		this.owner = owner;
	}

	@Override
	public final void componentResized(ComponentEvent e) {
		owner.abortDrag();
	}

	@Override
	public final void componentMoved(ComponentEvent e) {
		owner.abortDrag();
	}
}
