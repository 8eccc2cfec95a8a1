/*
 * Forces a full symmetry recomputation. Clearing the key and coordinate cache first makes
 * updateContents treat the scene as changed even when no atom has moved.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RecalcListener implements ActionListener
{
	private SymmetryPanel panel;

	RecalcListener(SymmetryPanel symmetryPanel)
	{
		panel = symmetryPanel;
	}

	@Override
	public final void actionPerformed(ActionEvent actionEvent)
	{
		this.panel.clearCache();
		this.panel.updateContents();
	}
}
