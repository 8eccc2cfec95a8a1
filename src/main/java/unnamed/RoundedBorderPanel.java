/*
 * Panel for one orbit cell, which draws a rounded outline in the orbit atom's colour before the
 * superclass painting runs.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

final class RoundedBorderPanel extends JPanel
{
	private RenderableAtom orbit;
	private SymmetryPanel panel;

	RoundedBorderPanel(SymmetryPanel symmetryPanel, RowLayout layout, RenderableAtom atom)
	{
		super(layout);
		panel = symmetryPanel;
		orbit = atom;
	}

	@Override
	protected final void paintComponent(Graphics graphics)
	{
		Graphics2D graphics2D = (Graphics2D) graphics;

		GraphicsSetup.applyRenderingHints(graphics2D);

		graphics2D.setColor(orbit.getColor());

		graphics2D.setStroke(new BasicStroke(2));
		// The 2-pixel inset at the sides and 1-pixel inset at top and bottom keep the stroke
		// inside the panel. For example, a 50×20 panel gets a 46×18 rectangle starting at (2,1)
		// with corner arcs of 10.
		graphics2D.drawRoundRect(2, 1, getWidth() - 4, getHeight() - 2, 10, 10);

		super.paintComponent(graphics);
	}
}
