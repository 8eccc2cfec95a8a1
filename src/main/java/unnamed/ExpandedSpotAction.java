package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * TLC canvas: chooses expanded spots of a fill (filled, empty, diffuse) for the next spots placed.
 */
final class ExpandedSpotAction implements ActionListener {
	private final TlcCanvas canvas;
	private final int spotType;

	ExpandedSpotAction(TlcCanvas canvas, int spotType) {
		this.canvas = canvas;
		this.spotType = spotType;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// Sets the spot type, shows the spot cursor and takes the plate out of resize mode.
		this.canvas.canvas.setSpotType(this.spotType);
		this.canvas.canvas.setCursor(CursorType.SPOT);
		this.canvas.canvas.getPlate().setResizeMode(false);
		this.canvas.canvas.repaint();
	}
}
