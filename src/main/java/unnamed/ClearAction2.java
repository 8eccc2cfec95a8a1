/*
 * Removes every spot from the plate, resets its diffuse range to 0.1–0.9 and its spot kind to 1,
 * then repaints.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearAction2 implements ActionListener {
	private TlcCanvas canvas;

	ClearAction2(TlcCanvas canvas) {
		this.canvas = canvas;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		TlcPlate plate = canvas.canvas.getPlate();
		plate.getSpots().clear();
		plate.setDiffuseStart(0.1F);
		plate.setDiffuseEnd(0.9F);
		plate.setSpotKind(1);
		canvas.canvas.repaint();
	}
}
