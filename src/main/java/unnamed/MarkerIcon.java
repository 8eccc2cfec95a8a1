/*
 * Paints a 20 by 20 icon: a red marker chosen by shape type (1 a circle, 2 a square, anything else
 * none), with a square of the icon's color drawn over the marker's right half.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

final class MarkerIcon extends ColoredIcon {
	private int shapeType;

	MarkerIcon(IconOwner parent, int width, int height, int shapeType) {
		super(null, 20, 20);
		this.shapeType = shapeType;
	}

	public synchronized final void paintIcon(Component c, Graphics graphics, int tx, int ty) {
		Graphics2D g2;

		g2 = (Graphics2D) graphics.create(tx, ty, this.width, this.height);
		GraphicsSetup.applyRenderingHints(g2);
		g2.setColor(Color.RED);
		switch(this.shapeType) {
			case 1:
				g2.fillOval(5, 5, 10, 10);
				break;
			case 2:
				g2.fillRect(5, 5, 10, 10);
				break;
			default:
		}
		g2.setColor(this.getColor());
		g2.fillRect(10, 5, 10, 10);
	}
}
