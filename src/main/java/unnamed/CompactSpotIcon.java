package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

import javax.swing.ButtonGroup;
import javax.vecmath.Point2f;

/**
 * Icon for the compact spot button
 */
final class CompactSpotIcon extends NamedGroupedToolbarAction {
	private int spotKind;
	private TlcCanvas canvas;

	/**
	 * Constructor
	 *
	 * @param doc The document holding the graphs
	 * @param bg The groups of buttons this button belongs to
	 * @param spotKind 0 - Filled, 1 - Empty, 2 - Diffuse
	 */
	CompactSpotIcon(TlcCanvas canvas, Document2 doc, ButtonGroup bg, int spotKind) {
		super(doc, bg);
		this.canvas = canvas;
		this.spotKind = spotKind;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void paint(Graphics2D g) {
		Point2f point1 = new Point2f(0,3);
		Point2f point2 = new Point2f(-3,0);
		Point2f point3 = new Point2f(0,-3);
		Point2f point4 = new Point2f(3,0);
		GeneralPath path = new GeneralPath();
		path.moveTo(point1.x, point1.y);
		// Each control point is the sum of the two end points. From (0,3) to (-3,0) it sits at
		// (-3,3), so each side bulges out into a rounded diamond.
		path.quadTo(point1.x + point2.x, point1.y + point2.y, point2.x, point2.y);
		path.quadTo(point2.x + point3.x, point2.y + point3.y, point3.x, point3.y);
		path.quadTo(point3.x + point4.x, point3.y + point4.y, point4.x, point4.y);
		path.quadTo(point4.x + point1.x, point4.y + point1.y, point1.x, point1.y);
		path.closePath();

		// Moves the shape, which spans -3 to 3, so it is centred on (10,10).
		g.translate(10, 10);

		Color sc = g.getColor();
		// Any spotKind other than 0, 1 or 2 paints nothing.
		switch (spotKind) {
			case 0:
				g.fill(path);
				break;
			case 1:
				g.draw(path);
				break;
			case 2:
				GraphicsSetup.drawShaded(g, path, sc, 10);
				break;
		}
	}
}
