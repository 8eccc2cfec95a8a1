/*
 * Combo box over the system's font family names, sorted case-insensitively once per class load,
 * with each family drawn in its own font. A user selection moves that family to the front of
 * WorkspaceSettings.recentFamilies, which is kept to six entries. selectFamily changes the
 * selection without touching that list. Every lookup is a binary search with the same comparator
 * as the sort.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.event.ItemEvent;
import java.util.Arrays;
import java.util.HashMap;

public final class FontFamilyComboBox extends FilterComboBox
{
	public static String[] fontFamilies;
	
	
	
	
	
	static
	{
		GraphicsEnvironment e = GraphicsEnvironment.getLocalGraphicsEnvironment();
		fontFamilies = e.getAvailableFontFamilyNames();
		Arrays.sort(fontFamilies, String.CASE_INSENSITIVE_ORDER);
	}
	
	
	
	
	
	/**
	 * Fonts by family name, filled by FontFamilyRenderer.
	 */
	final HashMap fontCache = new HashMap();






	/**
	 * Static, so while any one instance runs selectFamily it mutes the recent-list listener of
	 * every instance.
	 */
	private static boolean suppressEvents = false;
	
	
	
	
	
	public FontFamilyComboBox()
	{
		super(fontFamilies);
		setToolTipText("Font Family");
		setSelectedIndex(Arrays.binarySearch(fontFamilies, AppSettings.ViewSettings.font.value.getFamily(), String.CASE_INSENSITIVE_ORDER));
		setPreferredSize(new Dimension(150, 25));
		setMaximumRowCount(12);
		
		setPopupWidth(320);
		setRenderer(new FontFamilyRenderer(this));
		setRecentTitle("Recently used");
		setRecentLimit(6);
		setRecentSupplier(() -> WorkspaceSettings.recentFamilies);
		
		addItemListener(
				e ->
				{
					if (suppressEvents || e.getStateChange() != ItemEvent.SELECTED)
						return;
					
					String family = (String)e.getItem();
					// Example: [Arial, Serif, Mono] with Serif picked becomes [Serif, Arial,
					// Mono]; a seventh entry is dropped from the end.
					WorkspaceSettings.recentFamilies.remove(family);
					WorkspaceSettings.recentFamilies.add(0, family);
					
					while (WorkspaceSettings.recentFamilies.size() > 6)
						WorkspaceSettings.recentFamilies.remove(WorkspaceSettings.recentFamilies.size() - 1);
				}
		);
	}
	
	
	
	
	
	public final String getSelectedFamily()
	{
		return fontFamilies[getSelectedIndex()];
	}






	public final void selectFamily(String family)
	{
		suppressEvents = true;
		
		int i = Arrays.binarySearch(fontFamilies, family, String.CASE_INSENSITIVE_ORDER);
		// An unknown family leaves the selection unchanged.
		if (i >= 0) setSelectedIndex(i);
		
		suppressEvents = false;
	}
	
	
	
	
	
	/**
	 * Is this font family available on the user's local system?
	 * 
	 * @param family The name of the family to look for.
	 * @return True if the family exists. Else false.
	 */
	public static boolean isFontAvailable(String family)
	{
		return Arrays.binarySearch(fontFamilies, family, String.CASE_INSENSITIVE_ORDER) >= 0;
	}
}
