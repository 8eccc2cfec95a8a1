package unnamed;

import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;

import javax.swing.ButtonGroup;

/**
 * TLC toolbar toggle painting an expanded (spread out, oval) spot: filled, empty or diffuse.
 */
final class ExpandedSpotIcon extends NamedGroupedToolbarAction {
	private final int spotKind;

	/**
	 * @param spotKind 0 - Filled, 1 - Empty, 2 - Diffuse
	 */
	ExpandedSpotIcon(TlcCanvas canvas, Document2 doc, ButtonGroup bg, int spotKind) {
		super(doc, bg);
		this.spotKind = spotKind;
	}

	@Override
	public final void paint(Graphics2D g) {
		Ellipse2D.Float spot = new Ellipse2D.Float(-7, -3, 14, 6);
		g.translate(10, 10);
		switch (this.spotKind) {
			case 0:
				g.fill(spot);
				break;
			case 1:
				g.draw(spot);
				break;
			default:
				GraphicsSetup.drawShaded(g, spot, g.getColor(), 10);
		}
	}
}
