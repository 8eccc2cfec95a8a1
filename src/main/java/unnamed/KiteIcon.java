/*
 * Paints a small kite-shaped toolbar icon from four quadratic curves, then fills, outlines or
 * shades it according to the mode.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

import javax.swing.ButtonGroup;
import javax.vecmath.Point2f;

final class KiteIcon extends NamedGroupedToolbarAction {
	
	private int mode;
	private TlcCanvas editor;
	
	KiteIcon(TlcCanvas editor, Document2 workspace, ButtonGroup group, int mode) {
		super(workspace, group);
		this.editor = editor;
		this.mode = mode;
	}

	@Override
	public final void paint(Graphics2D g2d) {
		Point2f top = new Point2f(0.0F, 13.0F);
		Point2f left = new Point2f(-3.0F, 0.0F);
		Point2f bottom = new Point2f(0.0F, -3.0F);
		Point2f right = new Point2f(3.0F, 0.0F);
		
		GeneralPath path = new GeneralPath();
		// Each curve uses the sum of its two end vertices as its control point, which bulges the
		// outline outward. For example, the curve from top (0,13) to left (-3,0) bends through
		// (-3,13).
		path.moveTo(top.x, top.y);
		path.quadTo(top.x + left.x, top.y + left.y, left.x, left.y);
		path.quadTo(left.x + bottom.x, left.y + bottom.y, bottom.x, bottom.y);
		path.quadTo(bottom.x + right.x, bottom.y + right.y, right.x, right.y);
		path.quadTo(right.x + top.x, right.y + top.y, top.x, top.y);
		path.closePath();
		// The translation stays on g2d after return; it moves the shape's origin into the icon
		// area.
		g2d.translate(10, 5);
		// Mode 0 fills, 1 outlines and 2 paints a shaded version in the current color; any other
		// value paints nothing.
		switch (mode) {
		case 0:
			g2d.fill(path);
			break;
		case 1:
			g2d.draw(path);
			break;
		case 2:
			GraphicsSetup.drawShaded(g2d, path, g2d.getColor(), 10);
		}
	}

}
