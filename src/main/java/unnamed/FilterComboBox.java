/*
 * Non-editable combo box whose UI is always a KeyboardComboBoxUI. It holds settings for a filtered
 * popup: a popup width, a title and limit for recent choices, and a supplier for them. Static
 * helpers test an item against a typed prefix and bind a key to a Runnable.
 */
package unnamed;

import java.util.Objects;
import java.util.function.Supplier;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComboBox;
import javax.swing.KeyStroke;

public class FilterComboBox extends JComboBox
{
	int popupWidth = 320;
	String recentTitle = "Recent choices";
	
	int recentLimit = 6;
	
	boolean filterEnabled;
	
	int lastIndex;
	
	Supplier recentSupplier;
	
	
	
	
	
	public FilterComboBox()
	{
		super();
	}
	
	
	
	
	
	public FilterComboBox(Object[] items)
	{
		super(items);
	}

	
	
	
	
	
	/**
	 * Sets the source of recently used objects.
	 * 
	 * @param recents The new recent supplier.
	 */
	public final void setRecentSupplier(Supplier recents)
	{
		this.recentSupplier = recents;
	}






	public final void setRecentLimit(int limit)
	{
		this.recentLimit = limit;
	}
	
	
	
	
	
	public final void setPopupWidth(int width)
	{
		this.popupWidth = width;
	}






	public final void setRecentTitle(String title)
	{
		this.recentTitle = Objects.requireNonNull(title, "title");
	}
	
	
	
	
	
	/**
	 * Only false is accepted; true throws, so the box can never become editable.
	 */
	@Override public void setEditable(boolean editable)
	{
		if (editable)
			throw new IllegalArgumentException("Use the popup's filter field");
		
		super.setEditable(false);
	}
	
	
	
	
	
	@Override public void updateUI()
	{
		setUI(new KeyboardComboBoxUI());
	}
	
	
	
	
	
	/**
	 * Prefix match on toString, case-blind unless caseSensitive: "Arial" matches "ar". An empty
	 * filter matches any item with text, and a null item never matches.
	 */
	static boolean matchesFilter(Object item, String filter, boolean caseSensitive)
	{
		if (item == null)
			return false;
		
		String text;
		if ((text = item.toString()) != null &&
			text.regionMatches(!caseSensitive, 0, filter, 0, filter.length()))
		{
			return true;
		}
		
		return false;
	}
	
	
	
	
	
	static void bindFilterKey(InputMap inputMap, ActionMap actionMap, String key, Runnable action)
	{
		String actionKey;
		
		// The action key is the key string with a "filterCombo." prefix, so binding the same key
		// again replaces the earlier action.
		inputMap.put(KeyStroke.getKeyStroke(key), actionKey = "filterCombo." + key);
		actionMap.put(actionKey, new RunnableAction(action));
	}
}
