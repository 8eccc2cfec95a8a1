/*
 * Selecting Move swaps in the move cursor, turns the plate's resize mode off and repaints the
 * panel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MoveToolAction implements ActionListener {
	private TlcCanvas canvas;

	MoveToolAction(TlcCanvas canvas) {
		this.canvas = canvas;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		canvas.canvas.setCursor(CursorType.MOVE);
		canvas.canvas.getPlate().setResizeMode(false);
		canvas.canvas.repaint();
	}
}
