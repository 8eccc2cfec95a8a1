/*
 * Leaves resize mode and returns to the pointer tool, then copies the current plate into the
 * document.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AddToDocumentAction implements ActionListener {
	private TlcCanvas canvas;

	AddToDocumentAction(TlcCanvas canvas) {
		this.canvas = canvas;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		canvas.canvas.getPlate().setResizeMode(false);
		canvas.canvas.repaint();

		// Selecting the pointer clears the other tools in its button group.
		canvas.pointerButton.setSelected(true);
		canvas.canvas.setCursor(Cursor.getDefaultCursor());
		canvas.addSpotToDocument();
	}
}
