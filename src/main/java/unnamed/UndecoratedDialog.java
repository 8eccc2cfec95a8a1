/*
 * Frameless dialog owned by the document window's frame that draws a one-pixel gray border around
 * its edges unless DebugFlags.plainWindows is set.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JDialog;

/**
 * UndecoratedDialog.java
 * An undecorated dialog that draws a gray one pixel frame around its edges.
 */

public class UndecoratedDialog extends JDialog
{
	public UndecoratedDialog(Document2 doc, String title)
	{
		super(doc.getWindow().getFrame(), title);
		setUndecorated(true);
	}
	
	
	
	
	
	@Override
	public void paint(Graphics g)
	{
		// Drawing the border after the children keeps it on top of them.
		super.paint(g);
		
		if (!DebugFlags.plainWindows)
		{
			final Graphics2D g2 = (Graphics2D)g;
			g2.setColor(Color.GRAY);
			g2.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
	
			// Width minus one is the last pixel column, so the lines fall inside the window.
			final int x2 = getWidth() - 1;
			final int y2 = getHeight() - 1;
			g2.drawLine(0, 0, x2, 0);
			g2.drawLine(0, 0, 0, y2);
			g2.drawLine(x2, 0, x2, y2);
			g2.drawLine(0, y2, x2, y2);
		}
	}
}
