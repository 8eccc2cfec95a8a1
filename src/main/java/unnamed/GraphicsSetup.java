package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RadialGradientPaint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.TexturePaint;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.LinkedHashSet;

import javax.vecmath.Point2f;

/**
 * Java2D helpers shared by the painted parts of the interface: quality rendering hints, arrow heads, the checkered
 * transparency paint and the shaded (halo) fill of spot shapes.
 */
public final class GraphicsSetup {

	private GraphicsSetup() {
	}

	/**
	 * Turns on anti-aliasing, text anti-aliasing, fractional metrics and quality rendering.
	 */
	public static void applyRenderingHints(Graphics2D g) {
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
	}

	/**
	 * Builds an arrow head whose tip lies on the line from {@code tail} to {@code tip}.
	 *
	 * @param tail point the arrow comes from
	 * @param tip point the arrow points at
	 * @param inset distance the tip is moved back from {@code tip} towards {@code tail}
	 * @param length length of the barbs
	 * @param spread full opening angle between the two barbs, in radians
	 * @param side 0 for both barbs, 1 for the left barb only, 2 for the right barb only
	 * @param closed whether the barb ends are joined, giving a filled triangle
	 */
	public static GeneralPath createArrow(Point2f tail, Point2f tip, double inset, float length, float spread, int side, boolean closed) {
		double angle = Math.atan2(tip.y - tail.y, tip.x - tail.x);
		double x = tip.x - inset * Math.cos(angle);
		double y = tip.y - inset * Math.sin(angle);
		double leftX = x - length * Math.cos(angle - spread / 2);
		double leftY = y - length * Math.sin(angle - spread / 2);
		double rightX = x - length * Math.cos(angle + spread / 2);
		double rightY = y - length * Math.sin(angle + spread / 2);
		GeneralPath path = new GeneralPath();
		if (side == 2) {
			path.moveTo(x, y);
		} else {
			path.moveTo(leftX, leftY);
			path.lineTo(x, y);
		}
		if (side != 1) {
			path.lineTo(rightX, rightY);
		}
		if (closed) {
			if (side != 0) {
				// a single barb closes back along the shaft
				path.lineTo(x - length * Math.cos(angle) * Math.cos(spread / 2), y - length * Math.sin(angle) * Math.cos(spread / 2));
			}
			path.closePath();
		}
		return path;
	}

	/**
	 * A paint of light and dark grey squares, drawn under translucent colours.
	 *
	 * @param size edge of one square in pixels
	 */
	public static TexturePaint createCheckerPaint(int size) {
		BufferedImage tile = new BufferedImage(size * 2, size * 2, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = tile.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, size * 2, size * 2);
		g.setColor(Color.LIGHT_GRAY);
		g.fillRect(0, 0, size, size);
		g.fillRect(size, size, size, size);
		g.dispose();
		return new TexturePaint(tile, new Rectangle(0, 0, size * 2, size * 2));
	}

	/**
	 * Fills a shape with a halo: the colour at full strength in the middle, fading out towards the edge.
	 *
	 * @param radius radius of the halo around the shape centre
	 */
	public static void drawShaded(Graphics2D g, Shape shape, Color color, int radius) {
		Rectangle2D bounds = shape.getBounds2D();
		Color clear = new Color(color.getRed(), color.getGreen(), color.getBlue(), 0);
		g.setPaint(new RadialGradientPaint((float) bounds.getCenterX(), (float) bounds.getCenterY(), radius, new float[] { 0f, 1f }, new Color[] { color, clear }));
		g.fill(shape);
		g.setColor(color);
	}

	/**
	 * Draws 2D document objects (graphics, bonds, atoms) in document coordinates, in list order, each through its
	 * own {@link BondSegment#draw}; with {@code highlighted} each is also marked in the selection colour.
	 */
	public static void draw(Graphics2D g, ArrayList objects, boolean highlighted) {
		applyRenderingHints(g);
		for (Object object : objects) {
			if (object instanceof BondSegment) {
				((BondSegment) object).draw(g);
			}
		}
		if (!highlighted) {
			return;
		}
		g.setColor(Settings.selectedColor.value);
		g.setStroke(new BasicStroke(2));
		for (Object object : objects) {
			if (object instanceof Atom3) {
				float radius = Settings.hitRadius.value / 2;
				Atom3 atom = (Atom3) object;
				g.draw(new Ellipse2D.Float(atom.getPosition().x - radius, atom.getPosition().y - radius, 2 * radius, 2 * radius));
			} else if (object instanceof Bond4) {
				g.draw(((Bond4) object).getBoundingBox());
			} else if (object instanceof Bond3) {
				Bond3 bond = (Bond3) object;
				g.drawLine(Math.round(bond.getFirstAtom().getPosition().x), Math.round(bond.getFirstAtom().getPosition().y),
						Math.round(bond.getSecondAtom().getPosition().x), Math.round(bond.getSecondAtom().getPosition().y));
			}
		}
	}

	/**
	 * Draws the atoms given, the bonds between them, then marks the highlighted objects in the selection colour.
	 */
	public static void drawMolecule(Graphics2D g, ArrayList atoms, ArrayList highlighted) {
		LinkedHashSet bonds = new LinkedHashSet();
		for (Object atom : atoms) {
			for (Object bond : ((Atom2) atom).getBonds()) {
				if (atoms.contains(((Bond2) bond).getOtherAtom((Atom2) atom))) {
					bonds.add(bond);
				}
			}
		}
		ArrayList objects = new ArrayList(bonds);
		objects.addAll(atoms);
		draw(g, objects, false);
		if (highlighted != null) {
			draw(g, highlighted, true);
		}
	}
}
