/*
 * Reports the image's size multiplied by DebugFlags.displayScale and rounded to whole pixels. When
 * painted, the image is stretched to that same size, so the space given to the icon and the drawn
 * image match.
 */
package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;

/**
 * Image icon drawn at the icon scale of the user interface ({@link DebugFlags#displayScale}).
 */
public final class ScaledIcon extends ImageIcon {

	public ScaledIcon(Image image) {
		super(image);
	}

	@Override
	public final int getIconWidth() {
		// A 16-pixel-wide image at a scale of 1.5 gives an icon 24 pixels wide.
		return (int) Math.round(super.getIconWidth() * DebugFlags.displayScale);
	}

	@Override
	public final int getIconHeight() {
		return (int) Math.round(super.getIconHeight() * DebugFlags.displayScale);
	}

	@Override
	public final synchronized void paintIcon(Component component, Graphics graphics, int x, int y) {
		graphics.drawImage(this.getImage(), x, y, this.getIconWidth(), this.getIconHeight(), component);
	}
}
