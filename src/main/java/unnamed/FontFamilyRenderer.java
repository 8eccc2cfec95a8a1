/*
 * Draws each family name in that family, plain, at the list's font size, reusing Font objects from
 * the owner's shared cache.
 */
package unnamed;

import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

final class FontFamilyRenderer extends DefaultListCellRenderer
{
	private FontFamilyComboBox owner;
	
	
	
	
	
	FontFamilyRenderer(FontFamilyComboBox owner)
	{
		this.owner = owner;
	}

	
	
	
	
	
	@Override
	public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
														boolean cellHasFocus)
	{
		JLabel l = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

		if (value != null)
		{
			// Fonts are cached by name only, so the size from the first render is kept even if the
			// list font changes later.
			Font font = (Font)owner.fontCache.computeIfAbsent(
					value.toString(), valUnused -> new Font(value.toString(), Font.PLAIN, list.getFont().getSize()));
			
			l.setFont(font);
		}

		return l;
	}
}
