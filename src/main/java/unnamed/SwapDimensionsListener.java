package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * SwapDimensionsListener.java
 * Listener that swaps the dimension values (W to H; H to W).
 */

final class SwapDimensionsListener implements ActionListener
{
	private DimensionPanel panel;
	
	
	
	
	
	SwapDimensionsListener(DimensionPanel panel)
	{
		this.panel = panel;
	}

	
	
	
	
	
	@Override
	public final void actionPerformed(ActionEvent e)
	{
		// Values and field texts are swapped together. No limit check and no fromPreset check is
		// made.
		int tmp = panel.currentWidth;
		panel.currentWidth = panel.currentHeight;
		panel.currentHeight = tmp;

		panel.widthField.setText(Integer.toString(panel.currentWidth));
		panel.heightField.setText(Integer.toString(panel.currentHeight));

		panel.preview.repaint();
	}
}
