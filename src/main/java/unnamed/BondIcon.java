package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

/**
 * 16px icon of a bond for the selector tree: a bar split between the colours of the two atoms.
 */
final class BondIcon extends ColoredIcon
{
	private BondRenderable bond;

	BondIcon(SelectorPanel selector, IconOwner context, int width, int height, BondRenderable bond)
	{
		super(null, 16, 16);
		this.bond = bond;
	}

	@Override
	public final synchronized void paintIcon(Component component, Graphics graphics, int x, int y)
	{
		Graphics2D g2 = (Graphics2D)graphics.create(x, y, width, height);
		GraphicsSetup.applyRenderingHints(g2);
		SelectorPanel.drawBondIcon(g2, bond, 5, 6);
	}
}
