/*
 * Selecting Delete resets the cursor to the default, takes the plate out of resize mode and
 * repaints the panel.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DeleteAction implements ActionListener {
	private TlcCanvas canvas;

	DeleteAction(TlcCanvas canvas) {
		this.canvas = canvas;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		canvas.canvas.setCursor(Cursor.getDefaultCursor());
		canvas.canvas.getPlate().setResizeMode(false);
		canvas.canvas.repaint();
	}
}
