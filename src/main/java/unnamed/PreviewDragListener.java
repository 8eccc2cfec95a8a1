/*
 * Sends each drag on a DimensionPreview to DimensionPanel.updateFromMouse, which sets the size
 * from the pointer position; plain mouse moves do nothing.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

/**
 * PreviewDragListener.java
 * Mouse drag events for DimensionPreviews.
 */

final class PreviewDragListener implements MouseMotionListener
{
	private DimensionPanel panel;
	
	
	
	
	
	PreviewDragListener(DimensionPanel panel)
	{
		this.panel = panel;
	}

	
	
	
	
	
	@Override
	public final void mouseDragged(MouseEvent e)
	{
		panel.updateFromMouse(e);
	}

	
	
	
	
	
	@Override
	public final void mouseMoved(MouseEvent e)
	{
	}
}
