/*
 * Swing panel that owns the ordered list of document tabs and the selected tab, keeping a
 * TabLifecycleListener view in step by index. Selecting a tab stores the outgoing tab's state
 * before activating the new one. Closing goes through the subclass's confirmClose, and removeTab
 * picks a neighbour to select when the selected tab leaves. New tabs get unique titles built from
 * a base name, a counter and an extension. Subclasses supply confirmClose, refresh and
 * setTitleState.
 */
package unnamed;

import java.awt.GridLayout;
import java.awt.event.ComponentListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPanel;

public abstract class TabbedDocumentPanel extends JPanel implements ComponentListener {
    /**
     * Positions in this list are used directly as the tabbed pane's indices during selection and
     * removal.
     */
    protected final TabList tabs;
    final AppContext context;
    private final String baseName;
    private final String nameSuffix;
    protected final TabLifecycleListener tabbedPane;
    private PressHandler tabMenu;
    /**
     * Compared by identity in selectTab, so selecting the tab that is already selected does
     * nothing.
     */
    public Tab selectedTab;

    public TabbedDocumentPanel(AppContext context, TabLifecycleListener container, Tab tab, String name, String ext) {
        tabs = new TabList(this);
        this.context = context;
        baseName = name;
        nameSuffix = ext;
        tabbedPane = container;
        // The pane is linked back to this panel before any tab is added or selected.
        tabbedPane.setDocumentModel(this);
        addComponentListener(this);
        setLayout(new GridLayout(1, 0));
        // The first title is generated while the list is still empty, so it is just the base name
        // and extension, such as scribble.scrb for base name scribble and extension scrb.
        tab.setTitle(generateUniqueTitle());
        tabs.add(tab);
        selectTab(tab);
        // The press handler is built on the window's scroll pane view, so context.getWindow() must
        // already return the windows at this point.
        tabMenu = new PressHandler(context, context.getWindow().getScrollPaneView());
    }

    public final ArrayList getTabs() {
        return tabs;
    }

    public final Tab getSelectedTab() {
        return selectedTab;
    }

    public final void updateTab(String title, String path, FileFormat2 exporter) {
        // A null title keeps the current name but still updates the file path, the user object and
        // the window title.
        if (title != null) {
            selectedTab.setTitle(title);
            // The title is set at the pane's selected index, which is taken to match selectedTab.
            tabbedPane.setTitleAt(tabbedPane.getSelectedIndex(), title);
        }
        selectedTab.setFile(path);
        selectedTab.setUserObject(exporter);
        selectedTab.updateTitle();
    }

    public final void selectTabNamed(String title) {
        if (title == null) {
            return;
        }
        Iterator it = tabs.iterator();
        while (it.hasNext()) {
            Tab candidate;
            // Only the first tab with an equal title is selected; tabs without a title are
            // skipped.
            if ((candidate = (Tab) it.next()).getTitle() != null && candidate.getTitle().equals(title)) {
                selectTab(candidate);
                return;
            }
        }
    }

    public final void selectTab(Tab tab) {
        // Null or already selected tabs are ignored, so storeState and activate do not run for a
        // no-op selection.
        if (tab != null && selectedTab != tab) {
            if (selectedTab != null) {
                // The outgoing tab's storeState(false) runs before the incoming tab's activate,
                // and only when a tab was selected.
                selectedTab.storeState(false);
            }
            selectedTab = tab;
            selectedTab.activate();
            // A tab missing from the list gives indexOf -1, and that value is passed to the pane
            // unchanged.
            int idx = tabs.indexOf(selectedTab);
            tabbedPane.setSelectedIndex(idx);
        }
    }

    public abstract CloseResult confirmClose(Tab active);

    protected void removeTab(Tab tab) {
        if (tab == null) {
            return;
        }
        // Removing the selected tab selects its left neighbour, or the new first tab when it was
        // at index 0: closing index 2 of four tabs selects index 1, and closing index 0 selects
        // the former index 1, now at 0.
        if (tab == selectedTab) {
            int idx = tabs.indexOf(tab);
            tabs.remove(idx);
            if (!tabs.isEmpty()) {
                if (idx != 0) {
                    idx--;
                }
                // The static selectionSyncing flag is set only for the duration of this pane
                // update.
                TabLifecycleListener.selectionSyncing = true;
                tabbedPane.setSelectedIndex(idx);
                TabLifecycleListener.selectionSyncing = false;
                // Unlike selectTab, this path activates the neighbour without a storeState call on
                // the removed tab.
                selectedTab = (Tab) tabs.get(idx);
                selectedTab.activate();
            }
        } else {
            // A tab that is not selected is simply dropped from the list, and the selection stays
            // as it was.
            tabs.remove(tab);
        }
        tab.close();
    }

    public final void closeCurrentTab() {
        confirmClose(selectedTab);
    }

    public final void closeTabsBySide(int side) {
        Tab active = selectedTab;
        int activeIdx = tabs.indexOf(active);
        // side 1 walks the tabs to the right of the active tab, -1 those to its left, and any
        // other value walks every tab. A close that is not cancelled shifts later tabs left, so i
        // steps back and activeIdx drops when the closed tab lay before the active one. For
        // example, with the active tab at 2 and side -1, index 0 closes, then the former index 1
        // (now 0) closes, ending with activeIdx 0.
        for (int i = side == 1 ? activeIdx + 1 : 0; i < (side == -1 ? activeIdx : tabs.size()); i++) {
            Tab t;
            if ((t = (Tab) tabs.get(i)) != active) {
                CloseResult result;
                if ((result = confirmClose(t)) != CloseResult.CANCEL && --i < activeIdx) {
                    activeIdx--;
                }
                // refresh runs after every attempt, whether or not it was cancelled.
                context.refresh();
            }
        }
        // The tab that was active at the start is selected again at the end.
        selectTab(active);
    }

    public final boolean closeAllTabs() {
        int i = 0;
        // Index 0 is tried on every pass because a confirmed close removes it; the first cancel
        // returns false, and true is returned only once the list is empty.
        while (i < tabs.size()) {
            CloseResult result;
            if ((result = confirmClose((Tab) tabs.get(i))) == CloseResult.CANCEL) {
                return false;
            }
            context.refresh();
        }
        return true;
    }

    public final void closeTabsNamed(String title) {
        if (title == null) {
            return;
        }
        int i = 0;
        while (i < tabs.size()) {
            Tab t;
            // Matching tabs are removed directly, without confirmClose or close, and the selected
            // tab is kept even if its title matches; i-- keeps the index on the tab that slid into
            // place.
            if ((t = (Tab) tabs.get(i)).getTitle() != null && t.getTitle().equals(title) && t != selectedTab) {
                tabs.remove(t);
                i--;
            }
            i++;
        }
    }

    public final void closeOrResetTab() {
        // With more than one tab, the current tab goes through the normal confirm path; the last
        // tab instead has its title state reset and is removed without confirmation.
        if (tabs.size() > 1) {
            closeCurrentTab();
        } else {
            Tab active = selectedTab;
            setTitleState(null, false);
            removeTab(active);
        }
    }

    public final void selectAdjacentTab(boolean backward) {
        int idx = tabs.indexOf(selectedTab);
        // Moving past either end wraps around: -1 becomes the last index and tabs.size() becomes
        // 0. With three tabs, going backward from 0 gives 2 and going forward from 2 gives 0.
        if ((idx = backward ? idx - 1 : idx + 1) == -1) {
            idx = tabs.size() - 1;
        } else if (idx == tabs.size()) {
            idx = 0;
        }
        selectTab((Tab) tabs.get(idx));
    }

    protected final String generateUniqueTitle() {
        StringBuilder stringBuilder;
        StringBuilder size = stringBuilder = new StringBuilder();
        // The counter starts at 1, and the first candidate carries no number; later ones append
        // -n, giving scribble.scrb, then scribble-2.scrb, scribble-3.scrb, and so on until no tab
        // title matches. A null suffix leaves off the dot and extension.
        int n = 1;
        String title;
        do {
            // The shared builder is emptied before each new candidate is built.
            if (stringBuilder.length() > 0) {
                size.delete(0, size.length());
            }
            size.append(baseName);
            if (n > 1) {
                size.append('-');
                size.append(Integer.toString(n));
            }
            if (nameSuffix != null) {
                size.append('.');
                size.append(nameSuffix);
            }
            title = size.toString();
            n++;
        } while (hasTabWithFile(title));
        return title;
    }

    public final boolean hasTabTitled(String title) {
        Iterator it = tabs.iterator();
        while (it.hasNext()) {
            Tab t;
            if ((t = (Tab) it.next()).getTitle() != null && t.getTitle().equals(title)) {
                return true;
            }
        }
        return false;
    }

    public final boolean hasTabWithFile(String file) {
        // A null name counts as absent.
        if (file == null) {
            return false;
        }
        Iterator it = tabs.iterator();
        while (it.hasNext()) {
            Tab t;
            if ((t = (Tab) it.next()).getTitle().equals(file)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return whether a tab shows the file at the path
     */
    public final boolean isOpen(String path) {
        for (Object tab : tabs) {
            // Tabs without a file path never match, because path.equals(null) is false; the path
            // argument itself must not be null.
            if (path.equals(((Tab) tab).getFilePath())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Selects the tab that shows the file at the path.
     */
    public final void activate(String path) {
        // Every tab whose path matches is selected in turn, so if several match, the last one ends
        // up selected.
        for (Object tab : tabs) {
            if (path.equals(((Tab) tab).getFilePath())) {
                selectTab((Tab) tab);
            }
        }
    }

    public abstract void refresh();

    public abstract void setTitleState(String title, boolean modified);
}
