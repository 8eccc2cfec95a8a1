/*
 * Copies the height field into the panel after each key release, capping it at ten times the given
 * maximum, then repaints the preview.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * HeightKeyListener.java
 * A key listener attached to the heightField that caps the typed height.
 */

final class HeightKeyListener implements KeyListener
{
	private int maxHeight;
	private DimensionPanel panel;
	
	
	
	
	
	HeightKeyListener(DimensionPanel panel, int maxHeight)
	{
		this.panel = panel;
		this.maxHeight = maxHeight;
	}
	
	
	
	
	
	@Override
	public final void keyPressed(KeyEvent key)
	{
	}

	
	
	
	
	
	@Override
	public final void keyReleased(KeyEvent key)
	{
		panel.self.currentHeight = panel.heightField.getValue();
		// With the panel's maximum of 125 the cap is 1250, so a typed 1500 becomes 1250 and the
		// field text is rewritten. Only the upper bound is checked here.
		if (panel.self.currentHeight > maxHeight * 10)
		{
			panel.self.currentHeight = maxHeight * 10;
			panel.heightField.setText(Integer.toString(panel.self.currentHeight));
		}

		panel.preview.repaint();
	}
	
	
	
	
	
	@Override
	public final void keyTyped(KeyEvent key)
	{
	}
}
