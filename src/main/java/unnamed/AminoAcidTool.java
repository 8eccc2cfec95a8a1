package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics2D;

import javax.swing.ButtonGroup;
import javax.swing.KeyStroke;

/**
 * A tool button that selects the amino acid or nucleotide sequence tool (depending on how it is configured).
 */
public final class AminoAcidTool extends MediatedToggleButton {
	/**
	 * This button's action performance mode. Either single letter codes, three letter codes, DNA or RNA
	 */
	private final int variant;

	/**
	 * Instantiates a new {@link AminoAcidTool}.
	 * 
	 * @param mediator
	 *            the {@link Document2} that owns this component
	 * @param variant
	 *            the button's action performance mode
	 */
	public AminoAcidTool(Document2 mediator, ButtonGroup buttonGroup, int variant) {
		super(mediator, null);
		this.variant = variant;
		syncState();
	}

	@Override
	public final String getIconPath() {
		// Only variant 2 (three letter codes) has an icon file. Other variants return null.
		switch (variant) {
			case 2:
				return "toolbars/amino";
			default:
				return null;
		}
	}

	@Override
	public final void paint(Graphics2D g) {
		// setup graphics
		GraphicsSetup.applyRenderingHints(g);

		String letter = "";

		// pick colors
		Color c = Color.WHITE;
		Color d = Color.WHITE;
		Color e = Color.WHITE;
		// Variants are 1-based: 1 single letter, 2 three letter, 3 DNA, 4 RNA. Any other value
		// keeps the white colors and an empty letter.
		switch (variant - 1) {
			case 0: { // Single Letter
				c = new Color(230, 10, 10);
				d = new Color(220, 150, 130);
				e = new Color(20, 90, 255);
				letter = "P";
				break;
			}
			case 1: { // Three Letter Code
				c = new Color(230, 10, 10);
				d = new Color(220, 150, 130);
				e = new Color(20, 90, 255);
				letter = "Pro";
				break;
			}
			case 2: { // DNA
				c = new Color(160, 160, 255);
				d = new Color(160, 255, 160);
				e = new Color(255, 140, 75);
				letter = "DNA";
				break;
			}
			case 3: { // RNA
				c = new Color(160, 160, 255);
				d = new Color(255, 128, 128);
				e = new Color(255, 140, 75);
				letter = "RNA";
				break;
			}
			default:
				break;
		}

		// draw atoms
		g.setPaint(new GradientPaint(0, 0, d, 20.0F, 20.0F, Color.DARK_GRAY));
		g.fillOval(2, 2, 16, 16);
		g.drawOval(2, 2, 16, 16);
		g.setPaint(new GradientPaint(0, 0, c, 20.0F, 20.0F, Color.DARK_GRAY));

		g.fillOval(1, 1, 6, 6);
		g.drawOval(1, 1, 6, 6);
		g.setPaint(new GradientPaint(0, 0, e, 20.0F, 20.0F, Color.DARK_GRAY));
		g.fillOval(13, 13, 6, 6);
		g.drawOval(13, 13, 6, 6);

		g.setColor(Color.BLACK);
		g.setFont(Settings.getFont(9.0F));
		final Dimension size = Formats.measure(g, letter, null);
		// Centers the text on (10,10). For example, a 14-pixel-wide label starts at x = 3.
		g.drawString(letter, 10 - size.width / 2, 10 + size.height / 2);

	}

	@Override
	public final void activate() {
		primaryMediator.getTools().setActiveTool(primaryMediator.getTools().getSequenceTool());
	}

	@Override
	public final String getLabel() {
		final StringBuilder sb = new StringBuilder();
		// Uses the same 1-based mapping as paint. An unknown variant yields just " Sequence Tool".
		switch (variant - 1) {
			case 0: {
				sb.append("Single Letter Amino Acid");
				break;
			}
			case 1: {
				sb.append("Three Letter Amino Acid");
				break;
			}
			case 2: {
				sb.append("DNA");
				break;
			}
			case 3: {
				sb.append("RNA");
				break;
			}
			default:
				break;
		}
		sb.append(" Sequence Tool");
		return sb.toString();
	}

	@Override
	public final KeyStroke getKeyStroke() {
		return null;
	}
}
