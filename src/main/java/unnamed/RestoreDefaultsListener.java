/*
 * Resets four symmetry settings to their defaults and then has the settings panel re-read them so
 * its controls show the new values.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RestoreDefaultsListener implements ActionListener
{
	private OptionsBuilder settingsPanel;

	RestoreDefaultsListener(OptionsBuilder settingsPanel)
	{
		this.settingsPanel = settingsPanel;
	}

	@Override
	public final void actionPerformed(ActionEvent actionEvent)
	{
		MinimizerSymmetrySettings.useCenterOfMass.reset();
		MinimizerSymmetrySettings.alignmentDuration.reset();
		MinimizerSymmetrySettings.componentDuration.reset();
		MinimizerSymmetrySettings.rotoAnimationType.reset();
		// This must come after the resets, or the controls would go on showing the old values.
		settingsPanel.refreshValues();
	}
}
