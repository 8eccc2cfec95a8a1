/*
 * Action listener for a separator combo. It stores the index of each non-separator selection in
 * owner.index, and when the separator entry is picked it selects that stored index again.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * SeparatorGuardListener.java
 * Keeps separator entries from staying selected by restoring the previous selection.
 */

final class SeparatorGuardListener implements ActionListener
{
	private Object		lastSelected;
	private JComboBox		combo;
	private SeparatorComboBox	owner;

	SeparatorGuardListener(SeparatorComboBox owner, SeparatorComboBox combo)
	{
		this.owner = owner;
		this.combo = combo;
		lastSelected = combo.getSelectedItem();
	}
	
	
	
	
	
	@Override
	public final void actionPerformed(ActionEvent e)
	{
		Object selection = combo.getSelectedItem();
		// Non-String items never count as separators.
		if (!(selection instanceof String) || !"SEPARATOR".equals(selection))
		{
			lastSelected = selection;
			combo.setSelectedItem(lastSelected);
			owner.index = combo.getSelectedIndex();
		}
		else combo.setSelectedIndex(owner.index);
	}
}
