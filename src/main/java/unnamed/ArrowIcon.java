/*
 * Paints a small icon holding a horizontal arrow with a filled half-top head, in the icon's color;
 * the stored direction is handed to the arrow object when it draws.
 */
package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.vecmath.Point2f;

final class ArrowIcon extends ColoredIcon {
	private int direction;

	ArrowIcon(IconOwner parent, int width, int height, int direction) {
		super(null, 20, 20);
		this.direction = direction;
	}

	public synchronized final void paintIcon(Component c, Graphics graphics, int tx, int ty) {
		ArrowObject arrow;
		Graphics2D g2;
		ArrowHead tail;

		g2 = (Graphics2D) graphics.create(tx, ty, this.width, this.height);
		GraphicsSetup.applyRenderingHints(g2);
		// Starts left of the clip, so only the end of the shaft and the head show; y 10 is the
		// icon's vertical middle.
		arrow = new ArrowObject(new Point2f( -20, 10), new Point2f(16, 10));
		arrow.setDirection(this.direction);
		arrow.setVisible(true);
		arrow.setLineWidth(3);
		tail = new ArrowHead();
		tail.setSize(12);
		tail.setFilled(true);
		tail.setStyle(ArrowHeadStyle.HALF_TOP);
		arrow.setEndHead(tail);
		arrow.setLineColor(getColor());
		arrow.setFillColor(this.getColor());
		arrow.draw(g2);
	}
}
