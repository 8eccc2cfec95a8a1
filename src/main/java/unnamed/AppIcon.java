package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * An icon of a picture drawn for the scale of the display: a picture of 2n pixels on a display of scale 2 takes n
 * pixels of the user interface.
 */
public final class AppIcon extends ImageIcon {

	/**
	 * @param location the picture; none draws nothing, as a missing resource
	 */
	public AppIcon(URL location) {
		if (location != null) {
			this.setImage(Toolkit.getDefaultToolkit().getImage(location));
		}
	}

	public AppIcon(Image image) {
		super(image);
	}

	@Override
	public final int getIconWidth() {
		return (int) Math.round(super.getIconWidth() / DebugFlags.displayScale);
	}

	@Override
	public final int getIconHeight() {
		return (int) Math.round(super.getIconHeight() / DebugFlags.displayScale);
	}

	@Override
	public final synchronized void paintIcon(Component c, Graphics g, int x, int y) {
		g.drawImage(this.getImage(), x, y, this.getIconWidth(), this.getIconHeight(), this.getImageObserver() == null ? c : this.getImageObserver());
	}
}
