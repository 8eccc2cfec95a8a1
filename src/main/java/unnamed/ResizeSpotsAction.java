/*
 * Unlike the other tool handlers, turns the plate's resize mode on; it also sets the resize cursor
 * and repaints.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResizeSpotsAction implements ActionListener {
	private TlcCanvas canvas;

	ResizeSpotsAction(TlcCanvas canvas) {
		this.canvas = canvas;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		canvas.canvas.setCursor(CursorType.RESIZE);
		canvas.canvas.getPlate().setResizeMode(true);
		canvas.canvas.repaint();
	}
}
