package unnamed;

import java.util.EventListener;

/**
 * Notification that a tab was reordered. Registered via
 * {@link ReorderableTabbedPane#addTabReorderListener}.
 */
public interface TabReorderListener extends EventListener {

	/**
	 * Called after the tab moved from {@code fromIndex} to {@code toIndex}.
	 */
	void tabReordered(ReorderableTabbedPane tabbedPane, int fromIndex, int toIndex);
}
