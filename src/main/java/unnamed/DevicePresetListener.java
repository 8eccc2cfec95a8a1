/*
 * Reacts to the device combo in a DimensionPanel. Picking a preset locks the width and height
 * fields, copies the preset's size into the panel and its fields, and repaints the preview;
 * picking the String entry unlocks the fields.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * DevicePresetListener.java
 * A listener to detect when a user picks a device and thus changes our canvas's dimensions.
 */

final class DevicePresetListener implements ActionListener
{
	private DimensionPanel panel;
	
	
	
	
	
	DevicePresetListener(DimensionPanel panel)
	{
		this.panel = panel;
	}

	
	
	
	
	
	@Override
	public final void actionPerformed(ActionEvent e)
	{
		// The only String item the panel adds is the "N/A" entry, so any other item is treated as
		// a DevicePreset.
		if (!(panel.deviceCombo.getSelectedItem() instanceof String))
		{
			DevicePreset preset = (DevicePreset)panel.deviceCombo.getSelectedItem();
			
			panel.widthField.setEnabled(false);
			panel.heightField.setEnabled(false);
			// While this is set, updateFromMouse ignores drags on the preview.
			panel.fromPreset = true;
			
			panel.self.currentWidth = preset.width();
			panel.widthField.setText(Integer.toString(panel.self.currentWidth));
			
			panel.self.currentHeight = preset.height();
			panel.heightField.setText(Integer.toString(panel.self.currentHeight));
			
			panel.preview.repaint();
		}
		else
		{
			panel.widthField.setEnabled(true);
			panel.heightField.setEnabled(true);
			panel.fromPreset = false;
		}
	}
}
