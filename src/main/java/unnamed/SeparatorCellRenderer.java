/*
 * One label is reused for every list cell, painted with the list's font and its normal or
 * selection colors. Items whose text is "SEPARATOR" are shown as a shared horizontal separator
 * instead.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JSeparator;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;

/**
 * SeparatorCellRenderer.java
 * Renders list cells as labels, or as a horizontal separator for separator entries.
 */

final class SeparatorCellRenderer extends JLabel implements ListCellRenderer
{
	private final JSeparator separator;
	
	public SeparatorCellRenderer()
	{
		// Opaque, so the background set for each cell is actually painted.
		setOpaque(true);
		setBorder(new EmptyBorder(1, 1, 1, 1));

		separator = new JSeparator(JSeparator.HORIZONTAL);
	}

	
	
	
	
	
	@Override
	public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
														boolean cellHasFocus)
	{
		// A null item becomes an empty label.
		final String str = (value == null) ? "" : value.toString();
		
		if ("SEPARATOR".equals(str))
			return separator;
		
		if (isSelected)
		{
			setBackground(list.getSelectionBackground());
			setForeground(list.getSelectionForeground());
		}
		else
		{
			setBackground(list.getBackground());
			setForeground(list.getForeground());
		}

		setFont(list.getFont());
		setText(str);
		return this;
	}
}
