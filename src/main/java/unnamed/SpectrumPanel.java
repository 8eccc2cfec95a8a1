/*
 * Paints the dialog's molecules centred in the panel at the dialog's plotScale.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ArrayList;

import javax.swing.JPanel;

final class SpectrumPanel extends JPanel {

	private SpectrumData spectrum;
	private PeakInfoDialog dialog;

	SpectrumPanel(final PeakInfoDialog dialog, final SpectrumData data) {

		super();

		this.dialog = dialog;
		this.spectrum = data;
	}

	@Override
	public final void paintComponent(final Graphics g) {

		super.paintComponent(g);

		g.setColor(Color.WHITE);
		g.fillRect(0, 0, getWidth(), getHeight());

		if (!spectrum.getMolecules().isEmpty()) {

			// This is the panel's own Graphics, not a copy, so the transform is undone at the end.
			final Graphics2D g2 = (Graphics2D) g;

			// The origin moves to the centre before scaling, so coordinates around zero land
			// mid-panel; the inverse steps below run in reverse order.
			g2.translate(getWidth() / 2, getHeight() / 2);
			g2.scale(dialog.plotScale, dialog.plotScale);

			for (final BasicMoleculeGraph graph : (ArrayList<BasicMoleculeGraph>) spectrum.getMolecules()) {

				graph.paint(g2);
			}

			g2.scale(1.0 / dialog.plotScale, 1.0 / dialog.plotScale);
			g2.translate(-getWidth() / 2, -getHeight() / 2);
		}
	}
}
