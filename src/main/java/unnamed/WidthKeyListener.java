/*
 * Copies the width field into the panel after each key release, capping it at ten times the given
 * maximum, then repaints the preview.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * WidthKeyListener.java
 * A key listener attached to the width field that caps the typed width.
 */

final class WidthKeyListener implements KeyListener
{
	private int maxWidth;
	private DimensionPanel panel;
	
	
	
	
	
	WidthKeyListener(DimensionPanel panel, int maxWidth)
	{
		this.panel = panel;
		this.maxWidth = maxWidth;
	}

	
	
	
	
	
	@Override
	public final void keyPressed(KeyEvent key)
	{
	}

	
	
	
	
	
	@Override
	public final void keyReleased(KeyEvent key)
	{
		panel.self.currentWidth = panel.widthField.getValue();
		// With the panel's maximum of 200 the cap is 2000, so a typed 2400 becomes 2000 and the
		// field text is rewritten.
		if (panel.self.currentWidth > maxWidth * 10)
		{
			panel.self.currentWidth = maxWidth * 10;
			panel.widthField.setText(Integer.toString(panel.self.currentWidth));
		}

		panel.preview.repaint();
	}
	
	
	
	
	
	@Override
	public final void keyTyped(KeyEvent key)
	{
	}
}
