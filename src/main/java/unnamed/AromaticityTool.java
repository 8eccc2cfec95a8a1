/*
 * SMARTS query tool for the aromatic attribute, passing the symbol "A" and a help text to its
 * parent and supplying a description, an options class and default options. Its icon is a hexagon
 * around a small circle, and the settings panel it returns is empty.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

import javax.swing.JPanel;

/**
 * The <b>aromaticity</b> tool.
 * 
 * @see AromaticityOptions
 */
public final class AromaticityTool extends SmartsTool {
	/**
	 * Instantiates a new {@link AromaticityTool}.
	 * 
	 * @param mediator
	 *            the {@link Document2} that owns this component
	 */
	public AromaticityTool(Document2 mediator) {
		super(mediator, "A",
				"This attribute specifies that the matched atom should be aromatic. Use the <strong>NOT</strong> modifier to specify not aromatic or anti-aromatic.");
		syncState();
	}

	@Override
	public final String getIconPath() {
		return null;
	}

	@Override
	public final void paint(Graphics2D g) {
		// draw hexagon
		paintBase(g);
		// Half-height of a hexagon with 6-unit top and bottom edges: sqrt(3)*6/2 is about 5.196,
		// which rounds to 5, so those edges sit at y 9 and 19 around the middle row 14.
		final int offs = (int) Math.round(Math.sqrt(3) * 6 / 2);
		final GeneralPath p = new GeneralPath();
		p.moveTo(4.0F, 14.0F);
		p.lineTo(7.0F, offs + 14);
		p.lineTo(13.0F, offs + 14);
		p.lineTo(16.0F, 14.0F);
		p.lineTo(13.0F, 14 - offs);
		p.lineTo(7.0F, 14 - offs);
		p.closePath();
		g.draw(p);

		// draw aromatic ring circle
		g.drawOval(8, 12, 4, 4);
	}

	@Override
	public final String getDescription() {
		return "Aromaticity";
	}

	@Override
	public final Class getOptionsClass() {
		return AromaticityOptions.class;
	}

	@Override
	public final JPanel createPanel() {
		return new JPanel();
	}

	@Override
	protected final ToolOptions createDefaults() {
		return new AromaticityOptions();
	}
}
