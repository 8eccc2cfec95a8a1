/*
 * Icon that draws a small colored ring filled with the color of the RenderableAtom it was given.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

final class ColorSwatchIcon extends ColoredIcon
{
	private RenderableAtom atom;
	private SelectorPanel handle;
	
	/**
	 * Passes a fixed 16 by 16 size and no image to the parent. The width, height and context
	 * arguments are not stored.
	 */
	ColorSwatchIcon(SelectorPanel chemistrySetHandle, IconOwner context, int width, int height, RenderableAtom atom)
	{
		super(null, 16, 16);
		handle = chemistrySetHandle;
		this.atom = atom;
	}
	
	@Override
	public final synchronized void paintIcon(Component component, Graphics graphics, int x, int y)
	{
		// Paints into a copy of the graphics that is translated to (x, y) and clipped to the
		// icon's width and height, so the oval coordinates below are relative to the icon.
		Graphics2D g2 = (Graphics2D)graphics.create(x, y, width, height);
		GraphicsSetup.applyRenderingHints(g2);
		g2.setColor(getColor());
		// The 2-pixel stroke reaches 1 pixel past the 10-pixel oval on each side. The fill that
		// follows covers the inner half of the outline, so only the outer half shows as a ring
		// around the atom color.
		g2.setStroke(new BasicStroke(2.0f));
		g2.drawOval(3, 3, 10, 10);
		g2.setColor(atom.getColor());
		g2.fillOval(3, 3, 10, 10);
	}
}
