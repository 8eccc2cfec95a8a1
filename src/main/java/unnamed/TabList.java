/*
 * Mirrors a list of tabs into the tab pane of a TabbedDocumentPanel: each indexed insert or
 * removal changes the list first, then the pane at the same index, so positions match; add(Object)
 * and remove(Object) go through these.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The tabs of a {@link TabbedDocumentPanel}; adding and removing a tab adds and removes it in the tab bar.
 */
public final class TabList extends ArrayList {
	private final TabbedDocumentPanel panel;

	public TabList(TabbedDocumentPanel panel) {
		this.panel = panel;
	}

	@Override
	public final boolean add(Object tab) {
		this.add(this.size(), tab);
		return true;
	}

	@Override
	public final void add(int index, Object tab) {
		super.add(index, tab);
		// The flag is saved and restored rather than cleared, so a call made while it is already
		// set leaves it set.
		boolean syncing = TabLifecycleListener.selectionSyncing;
		TabLifecycleListener.selectionSyncing = true;
		this.panel.tabbedPane.insertTab(((Tab) tab).getTitle(), null, null, null, index);
		TabLifecycleListener.selectionSyncing = syncing;
	}

	@Override
	public final Object remove(int index) {
		Object tab = super.remove(index);
		boolean syncing = TabLifecycleListener.selectionSyncing;
		TabLifecycleListener.selectionSyncing = true;
		this.panel.tabbedPane.removeTabAt(index);
		TabLifecycleListener.selectionSyncing = syncing;
		return tab;
	}

	@Override
	public final boolean remove(Object tab) {
		int index = this.indexOf(tab);
		// An unknown tab changes neither the list nor the pane.
		if (index == -1) {
			return false;
		}
		this.remove(index);
		return true;
	}
}
