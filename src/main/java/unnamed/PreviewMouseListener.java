package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A press on the preview of a {@link DimensionPanel} sets the size to the point pressed.
 */
final class PreviewMouseListener extends MouseAdapter {
	private final DimensionPanel panel;

	PreviewMouseListener(DimensionPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		this.panel.updateFromMouse(e);
	}
}
