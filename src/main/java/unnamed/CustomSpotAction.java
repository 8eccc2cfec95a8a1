/*
 * Handles a custom spot button by giving the panel the button's fill style index as spot type,
 * then showing the spot cursor and turning resize mode off.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CustomSpotAction implements ActionListener {
	private int spotType;
	private TlcCanvas canvas;

	CustomSpotAction(TlcCanvas canvas, int spotType) {
		this.canvas = canvas;
		this.spotType = spotType;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		canvas.canvas.setSpotType(spotType);
		canvas.canvas.setCursor(CursorType.SPOT);
		canvas.canvas.getPlate().setResizeMode(false);
		canvas.canvas.repaint();
	}
}
