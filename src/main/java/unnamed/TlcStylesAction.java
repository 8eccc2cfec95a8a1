/*
 * Opens a styles dialog for the panel's current plate with the document mediator and canvas, then
 * repaints the plate panel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TlcStylesAction implements ActionListener {
	private TlcCanvas canvas;

	TlcStylesAction(TlcCanvas canvas) {
		this.canvas = canvas;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		(new TlcStylesDialog(canvas.doodleMediator, canvas.canvas.getPlate(), canvas)).display();
		canvas.canvas.repaint();
	}
}
