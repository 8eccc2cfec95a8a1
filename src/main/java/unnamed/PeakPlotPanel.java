/*
 * Draws the multiplet's points as a curve with shift increasing right to left, then a gray tick
 * and a shift label for each peak below the curve. Scaling uses the shift and intensity ranges the
 * owning dialog computed, so the curve always spans the full width.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.GeneralPath;

import javax.swing.JPanel;

final class PeakPlotPanel extends JPanel {

	private SpectrumData spectrum;
	private PeakInfoDialog dialog;

	PeakPlotPanel(final PeakInfoDialog dialog, final SpectrumData data) {

		super();

		this.dialog = dialog;
		this.spectrum = data;
	}

	@Override
	public final void paintComponent(final Graphics g) {

		super.paintComponent(g);

		g.setColor(Color.WHITE);
		g.fillRect(0, 0, getWidth(), getHeight());

		if (spectrum.getMultiplet() != null) {

			g.setColor(Color.BLACK);
			final Graphics2D g2 = (Graphics2D) g.create();

			GraphicsSetup.applyRenderingHints(g2);
			g2.setStroke(new BasicStroke(1.5f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));

			final GeneralPath poly = new GeneralPath();

			// leave room below the curve for the staggered peak labels
			final int vOffset = getHeight() - 15
					- (int) Math.ceil(spectrum.getMultiplet().getPeaks().length / 2f) * 10;

			// minShift lands at x = width and maxShift at x = 0.
			final float wRatio = getWidth() / (dialog.maxShift - dialog.minShift);
			// minIntensity maps to y = vOffset and maxIntensity to 0.1 * vOffset, leaving headroom
			// above the tallest point.
			final float hRatio = vOffset / (dialog.maxIntensity - dialog.minIntensity) * 0.9f;

			poly.moveTo(getWidth() - (spectrum.getMultiplet().getPoints()[0][0] - dialog.minShift) * wRatio,
					vOffset - (spectrum.getMultiplet().getPoints()[0][1] - dialog.minIntensity) * hRatio);

			for (int i = 1; i < spectrum.getMultiplet().getPoints().length; i++) {

				poly.lineTo(getWidth() - (spectrum.getMultiplet().getPoints()[i][0] - dialog.minShift) * wRatio,
						vOffset - (spectrum.getMultiplet().getPoints()[i][1] - dialog.minIntensity) * hRatio);
			}

			g2.draw(poly);

			g2.setStroke(new BasicStroke(1f));
			g2.setFont(Settings.getFont(8f));

			for (int i = 0; i < spectrum.getMultiplet().getPeaks().length; i++) {

				final Peak peak = spectrum.getMultiplet().getPeaks()[i];
				final int px = (int) (getWidth() - (peak.getShift() - dialog.minShift) * wRatio);
				// Ticks are deepest in the middle: with 5 peaks, indexes 0 to 4 reach 0, 10, 20,
				// 10 and 0 pixels below vOffset, so neighbouring labels don't overlap.
				final int py = vOffset + 10 * (spectrum.getMultiplet().getPeaks().length / 2
						- Math.abs(i - spectrum.getMultiplet().getPeaks().length / 2));

				g2.setColor(Color.GRAY);
				g2.drawLine(px, vOffset - 3, px, py);

				g2.setColor(Color.BLACK);

				final String shift = Formats.decimal.format(peak.getShift());
				final Dimension d = Formats.measure(g2, shift, null);
				// Label is centred on the tick and placed below its end.
				g2.drawString(shift, px - (float) d.getWidth() / 2, py + 5 + (float) d.getHeight());
			}

			g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_DEFAULT);
		}
	}
}
