/*
 * Dialog describing one multiplet of a spectrum: HTML tables for its shift and type, for the
 * per-signal shift increments, and for its couplings, above a drawing of the molecules and a plot
 * of the multiplet curve. The constructor first scans the multiplet's points for the shift and
 * intensity ranges, which PeakPlotPanel reads back from these package fields while painting, and
 * computes plotScale for SpectrumPanel. Atoms of each coupling are recolored to match their row in
 * the couplings table. The dialog is shown from inside the constructor, so every field the panels
 * read must be set before setVisible.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

final class PeakInfoDialog extends ModalDialog {

	/**
	 * Indexed by twice the spin minus one: spin 0.5 gives index 0, spin 1.5 gives index 2, spin 3
	 * gives index 5.
	 */
	private final String[] multiplicityLabels = { "\u00BD", "1", "3/2", "2", "5/2", "3" };

	/**
	 * Start at opposite infinities so the first point sets both bounds; with no points they stay
	 * infinite.
	 */
	float minShift = Float.POSITIVE_INFINITY;
	float maxShift = Float.NEGATIVE_INFINITY;

	float minIntensity = Float.POSITIVE_INFINITY;
	float maxIntensity = Float.NEGATIVE_INFINITY;

	/**
	 * Read by SpectrumPanel as its drawing scale.
	 */
	double plotScale = 1.0;

	@SuppressWarnings("unchecked")
	public PeakInfoDialog(final Document2 owner, final SpectrumData data) {

		super(owner.getWindow().getFrame(), "Peak Information");

		// Column 0 of each point is treated as the shift and column 1 as the intensity.
		for (int i = 0; i < data.getMultiplet().getPoints().length; i++) {

			minShift = Math.min(minShift, data.getMultiplet().getPoints()[i][0]);
			minIntensity = Math.min(minIntensity, data.getMultiplet().getPoints()[i][1]);

			maxShift = Math.max(maxShift, data.getMultiplet().getPoints()[i][0]);
			maxIntensity = Math.max(maxIntensity, data.getMultiplet().getPoints()[i][1]);
		}

		final JComponent content = getContentPanel();

		final JPanel northPanel = new JPanel();
		final JPanel centerPanel = new JPanel();

		content.add(northPanel, BorderLayout.NORTH);
		content.add(centerPanel, BorderLayout.CENTER);

		final JEditorPane infoPane = new JEditorPane();

		infoPane.setBorder(BorderFactory.createEtchedBorder());
		infoPane.setEditorKit(new CustomHtmlEditorKit());
		infoPane.setEditable(false);

		final StringBuilder builder = new StringBuilder("<center><table width=100%>");

		builder.append("<tr><td><b>Shift:</b></td><td>")
				.append(Formats.decimal.format(data.getMultiplet().getShift()) + "\u03B4")
				.append("</td></tr>");
		// Shows the size of the integrations list.
		builder.append("<tr><td><b>Integration:</b></td><td>").append(data.getMultiplet().getIntegrations().size())
				.append("</td></tr>");
		builder.append("<tr><td><b>Multiplet Type:</b></td><td>").append(data.getMultiplet().getType())
				.append("</td></tr>");
		// Visual multiplicity is the number of peaks.
		builder.append("<tr><td><b>Visual Multiplicity:</b></td><td>").append(data.getMultiplet().getPeaks().length)
				.append("</td></tr>");

		// Needs at least one signal; only the first signal's group name is shown.
		final Signal signal = (Signal) data.getMultiplet().getSignals().get(0);

		String nameText = "N/A";

		if (signal.getGroupNames() != null) {

			if (signal.getGroupNames().length > 0) {

				// turn a camel-case name into capitalized words
				final String name = signal.getGroupNames()[0];
				final StringBuilder nameBuilder = new StringBuilder();

				for (int i = 0; i < name.length(); i++) {

					final char c = name.charAt(i);

					if (i == 0) {

						nameBuilder.append(Character.toUpperCase(c));

					} else {

						// e.g. alkylHalide becomes Alkyl Halide; each capital letter after the
						// first gets its own space.
						if (Character.isUpperCase(c)) {

							nameBuilder.append(' ');
							nameBuilder.append(c);

						} else {

							nameBuilder.append(c);
						}
					}
				}

				nameText = nameBuilder.toString();
			}
		}

		builder.append("<tr><td><b>Functional Group:</b></td><td>").append(nameText).append("</td></tr>");
		builder.append("</table></center>");

		infoPane.setText(HtmlUtil.htmlWithFontSize(builder.toString(), 9));

		northPanel.add(infoPane);

		final JEditorPane incrementPane = new JEditorPane();

		incrementPane.setBorder(BorderFactory.createEtchedBorder());
		incrementPane.setEditorKit(new CustomHtmlEditorKit());
		incrementPane.setEditable(false);

		final StringBuilder incrementBuilder = new StringBuilder("<center><table width=100%>");

		incrementBuilder.append(
				"<tr><td><b>Environment</b></td><td></td><td><b>Increment</b></td></tr>");

		for (final Signal s : (ArrayList<Signal>) data.getMultiplet().getSignals()) {

			// Dashes become em dashes and # becomes a triple-bar glyph before the leading atom
			// letter is colored.
			String env = s.getEnvironment().replace("-", "\u2014").replace("#", "<font size=5>\u2261</font>");

			// The leading letter is dropped by substring(1) and re-added inside a font tag, red
			// for BASE signals and blue otherwise.
			if (env.startsWith("H\u2014")) {

				env = "<font color=" + ("BASE".equals(s.getType()) ? "red" : "blue") + ">H</font>" + env.substring(1);

			} else {

				if (s.getType() != null && "BASE".equals(s.getType()) || env.startsWith("C\u2014")) {

					env = "<font color=" + ("BASE".equals(s.getType()) ? "red" : "blue") + ">C</font>"
							+ env.substring(1);
				}
			}

			// replace works on substrings, so these words are italicized wherever they appear in
			// env.
			env = env.replace("ortho", "<i>ortho</i>");
			env = env.replace("meta", "<i>meta</i>");
			env = env.replace("para", "<i>para</i>");

			env = env.replace("gem", "<i>gem</i>");
			env = env.replace("cis", "<i>cis</i>");
			env = env.replace("trans", "<i>trans</i>");

			incrementBuilder.append("<tr><td>").append(env).append("</td><td></td><td align=\"right\">")
					.append(Formats.decimal.format(s.getIncrement())).append("</td></tr>");
		}

		incrementBuilder.append("<tr><td colspan=3><hr></td></tr>");

		// The total row repeats the multiplet shift.
		incrementBuilder.append("<tr><td><b>Total</b></td><td></td><td align=\"right\">")
				.append(Formats.decimal.format(data.getMultiplet().getShift())).append("</td></tr>");

		incrementBuilder.append("</table></center>");

		incrementPane.setText(HtmlUtil.htmlWithFontSize(incrementBuilder.toString(), 9));
		northPanel.add(incrementPane);

		final JEditorPane couplingsPane = new JEditorPane();

		couplingsPane.setBorder(BorderFactory.createEtchedBorder());
		couplingsPane.setEditorKit(new CustomHtmlEditorKit());
		couplingsPane.setEditable(false);

		final StringBuilder couplingsBuilder = new StringBuilder("<center><table width=100%>");

		couplingsBuilder.append(
				"<tr><td><center><b>Nuclei</b></center></td><td><center><b>J Constant (Hz)</b></center></td><td><center><b>Spin</b></center></td><td><center><b>Multiplicity</b></center></td></tr>");

		for (int i = 0; i < data.getMultiplet().getCouplings().size(); i++) {

			// Each coupling gets its own gradient color by index among all couplings, darkened;
			// the same color marks its atoms and its bullet.
			final Color color = ColorPalette.colorAt(i, data.getMultiplet().getCouplings().size(),
					ColorPalette.gradient).darker();
			final Coupling coupling = (Coupling) data.getMultiplet().getCouplings().get(i);

			for (final Atom2 a : (ArrayList<Atom2>) coupling.getAtomGroup().getAtoms()) {
				((Atom3) a).setColor(color);
			}

			couplingsBuilder.append("<tr><td><center><font size=5 color=").append(new HtmlColor(color).toHtml())
					.append(">\u2022</b></font></center></td><td><center>").append(coupling.getJConstant())
					.append("</center></td><td><center>")
					.append(multiplicityLabels[(int) (coupling.getSpin() * 2f) - 1])
					.append("</center></td><td><center>").append(coupling.getMultiplicity()).append("</center></td></tr>");
		}

		couplingsBuilder.append("</table></center>");

		couplingsPane.setText(HtmlUtil.htmlWithFontSize(couplingsBuilder.toString(), 9));

		northPanel.add(couplingsPane);

		final JPanel plotPanel = new SpectrumPanel(this, data);
		plotPanel.setBorder(BorderFactory.createEtchedBorder());
		plotPanel.setPreferredSize(new Dimension(300, 300));
		plotPanel.setBackground(Color.WHITE);

		centerPanel.add(plotPanel);

		// plotScale only shrinks: bounds 590 wide and 200 high give min(1.475, 0.5) = 0.5, while
		// bounds within 295 keep 1.0, leaving a margin in the 300-pixel panel.
		final Rectangle2D bounds = ExportSettings.getBounds(data.getMolecules(), null, null, true);

		plotScale = 1.0;

		if (bounds.getHeight() > 295 || bounds.getWidth() > 295) {

			plotScale = Math.min(295 / bounds.getHeight(), 295 / bounds.getWidth());
		}

		final JPanel peakPlotPanel = new PeakPlotPanel(this, data);
		peakPlotPanel.setBorder(BorderFactory.createEtchedBorder());
		peakPlotPanel.setPreferredSize(new Dimension(300, 300));
		peakPlotPanel.setBackground(Color.WHITE);

		centerPanel.add(peakPlotPanel);

		final Component[] buttons = { ButtonBar.createButton(this, "Close", true) };

		content.add(ButtonBar.createBar(buttons, null), BorderLayout.SOUTH);

		setVisible(true);

		// reset the coupling highlight colors once the dialog is closed
		for (final BasicMoleculeGraph mol : (ArrayList<BasicMoleculeGraph>) data.getMolecules()) {

			for (final Atom2 a : (ArrayList<Atom2>) mol.getAtoms()) {

				((Atom3) a).setColor(Color.BLACK);
			}
		}
	}
}
