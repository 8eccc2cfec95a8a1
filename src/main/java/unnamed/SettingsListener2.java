/*
 * Opens the symmetry settings dialog for this panel. The dialog builds and shows itself in its
 * constructor, so the listener keeps no reference to it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SettingsListener2 implements ActionListener
{
	private Workspace scene;

	private SymmetryPanel panel;

	SettingsListener2(SymmetryPanel symmetryPanel, Workspace scene)
	{
		panel = symmetryPanel;
		this.scene = scene;
	}

	@Override
	public final void actionPerformed(ActionEvent actionEvent)
	{
		new SymmetrySettingsDialog(scene, panel);
	}
}
