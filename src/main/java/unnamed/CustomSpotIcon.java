/*
 * Paints the icon for a custom spot button as a lopsided closed outline of eight quadratic curves,
 * filled, outlined or shaded according to the kind passed at construction.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

import javax.swing.ButtonGroup;
import javax.vecmath.Point2f;

/**
 * Icon for the custom spot button
 */
final class CustomSpotIcon extends NamedGroupedToolbarAction {
	private int spotKind;
	private TlcCanvas canvas;

	/**
	 * Constructor
	 *
	 * @param doc The document holding the graphs
	 * @param bg The groups of buttons this button belongs to
	 * @param spotKind 0 - Filled, 1 - Empty, 2 - Diffuse
	 */
	CustomSpotIcon(TlcCanvas canvas, Document2 doc, ButtonGroup bg, int spotKind) {
		super(doc, bg);
		this.canvas = canvas;
		this.spotKind = spotKind;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void paint(Graphics2D g) {
		// Eight points around the origin, between about 6.4 and 8 units out, give the uneven
		// outline.
		Point2f point1 = new Point2f(0,8);
		Point2f point2 = new Point2f(-4,5);
		Point2f point3 = new Point2f(-8,0);
		Point2f point4 = new Point2f(-3,-7);
		Point2f point5 = new Point2f(0,-8);
		Point2f point6 = new Point2f(7,-3);
		Point2f point7 = new Point2f(8,0);
		Point2f point8 = new Point2f(7,3);
		GeneralPath path = new GeneralPath();
		path.moveTo(point1.x, point1.y);
		// Each control point is the sum of its two endpoints, pushing the curve outward: from
		// (0,8) to (-4,5) the control is (-4,13).
		path.quadTo(point1.x + point2.x, point1.y + point2.y, point2.x, point2.y);
		path.quadTo(point2.x + point3.x, point2.y + point3.y, point3.x, point3.y);
		path.quadTo(point3.x + point4.x, point3.y + point4.y, point4.x, point4.y);
		path.quadTo(point4.x + point5.x, point4.y + point5.y, point5.x, point5.y);
		path.quadTo(point5.x + point6.x, point5.y + point6.y, point6.x, point6.y);
		path.quadTo(point6.x + point7.x, point6.y + point7.y, point7.x, point7.y);
		path.quadTo(point7.x + point8.x, point7.y + point8.y, point8.x, point8.y);
		path.quadTo(point8.x + point1.x, point8.y + point1.y, point1.x, point1.y);
		path.closePath();

		// Shifts the origin by 10 in x and y so the shape, built around (0,0), is drawn around
		// (10,10).
		g.translate(10, 10);

		Color sc = g.getColor();
		// Kind 0 fills, 1 outlines and 2 shades in the current colour; any other value draws
		// nothing.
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
