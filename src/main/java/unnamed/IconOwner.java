package unnamed;

import java.awt.Graphics2D;

/**
 * Draws the picture of a {@link ColoredIcon}: on a 20 x 20 grid, in the colour and stroke the graphics are set to.
 */
public interface IconOwner {
	/**
	 * Draws with the colour and stroke the graphics already carry.
	 */
	void paint(Graphics2D graphics2D);
}
