package unnamed;

import com.formdev.flatlaf.icons.FlatTabbedPaneCloseIcon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Collections;
import java.util.function.IntConsumer;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class TabLifecycleListener extends ReorderableTabbedPane implements TabFiringListener, MouseListener, ChangeListener {
    final AppContext mediator;
    protected int popupTabIndex;
    TabbedDocumentPanel documentModel;
    private boolean compact;
    private boolean alwaysShowTabs;
    private JPopupMenu contextMenu;
    private JMenuItem closeItem;
    private JMenuItem closeLeftItem;
    private JMenuItem closeRightItem;
    private JMenuItem closeOthersItem;
    private JMenuItem newItem;
    private JMenuItem duplicateItem;
    private JMenuItem restoreItem;
    public static boolean selectionSyncing;

    public TabLifecycleListener(AppContext mediator) {
        this.popupTabIndex = -1;
        this.mediator = mediator;
        this.setTabLayoutPolicy(1);
        this.setTabPlacement(3);
        this.putClientProperty("JTabbedPane.tabType", "card");
        this.putClientProperty("JTabbedPane.showTabSeparators", Boolean.TRUE);
        this.putClientProperty("JTabbedPane.showContentSeparator", Boolean.TRUE);
        this.putClientProperty("JTabbedPane.tabClosable", Boolean.FALSE);
        this.putClientProperty("JTabbedPane.tabsPopupPolicy", "asNeeded");
        this.putClientProperty("JTabbedPane.scrollButtonsPolicy", "asNeededSingle");
        this.putClientProperty("JTabbedPane.maximumTabWidth", 200);
        this.putClientProperty("JTabbedPane.tabIconPlacement", 10);
        // Temporarily install the close button look so updateUI picks it up, then reset the defaults
        UIManager.put("TabbedPane.closeHoverForeground", Settings.closeButtonColor.value);
        UIManager.put("TabbedPane.closePressedForeground", Settings.closeButtonColor.value);
        UIManager.put("TabbedPane.closeHoverBackground", new Color(0, true));
        UIManager.put("TabbedPane.closeIcon", new FlatTabbedPaneCloseIcon());
        this.updateUI();
        UIManager.put("TabbedPane.closeHoverForeground", null);
        UIManager.put("TabbedPane.closePressedForeground", null);
        UIManager.put("TabbedPane.closeHoverBackground", null);
        UIManager.put("TabbedPane.closeIcon", null);
        this.putClientProperty("JTabbedPane.tabCloseCallback", (IntConsumer)((index) -> {
            this.documentModel.confirmClose((Tab)this.documentModel.getTabs().get(index));
        }));
        this.addChangeListener(this);
        this.addMouseListener(this);
        JMenuItem menuItem = new JMenuItem("Close");
        menuItem.addActionListener(new CloseTabAction(this));
        this.closeItem = menuItem;
        (menuItem = new JMenuItem("Close " + AppInfo.current.getDocumentTypeName() + "s to the Left")).addActionListener(new CloseLeftTabsAction(this));
        this.closeLeftItem = menuItem;
        (menuItem = new JMenuItem("Close " + AppInfo.current.getDocumentTypeName() + "s to the Right")).addActionListener(new CloseRightTabsAction(this));
        this.closeRightItem = menuItem;
        (menuItem = new JMenuItem("Close Other " + AppInfo.current.getDocumentTypeName() + "s")).addActionListener(new CloseOtherTabsAction(this));
        this.closeOthersItem = menuItem;
        (menuItem = new JMenuItem("New " + AppInfo.current.getDocumentTypeName())).addActionListener(new NewTabAction(this));
        this.newItem = menuItem;
        (menuItem = new JMenuItem("Duplicate")).addActionListener(new DuplicateTabAction(this));
        this.duplicateItem = menuItem;
        (menuItem = new JMenuItem("Restore")).addActionListener(new RestoreTabAction(this));
        this.restoreItem = menuItem;
        this.contextMenu = new JPopupMenu();
        this.addLifecycleListener(this);
        this.addTabReorderListener((pane, from, to) -> {
            if (from != to) {
                Collections.rotate(this.documentModel.getTabs().subList(Math.min(from, to), Math.max(from, to) + 1), from < to ? -1 : 1);
                Tab tab;
                if (this.documentModel.getSelectedTab() != (tab = (Tab)this.documentModel.getTabs().get(to))) {
                    this.documentModel.selectTab(tab);
                }
            }

        });
    }

    @Override
    public final void onFireStart() {
        selectionSyncing = true;
    }

    @Override
    public final void onFireEnd() {
        selectionSyncing = false;
    }

    @Override
    public final void stateChanged(ChangeEvent event) {
        Tab tab;
        if (!selectionSyncing) {
            int selectedIndex;
            if ((selectedIndex = this.getSelectedIndex()) != -1 && selectedIndex < this.documentModel.getTabs().size() && (tab = (Tab)this.documentModel.getTabs().get(selectedIndex)) != this.documentModel.getSelectedTab()) {
                this.documentModel.selectTab(tab);
                return;
            }

        }
    }

    @Override
    public final void mouseClicked(MouseEvent mouseEvent) {
    }

    @Override
    public final void mouseEntered(MouseEvent mouseEvent) {
    }

    @Override
    public final void mouseExited(MouseEvent mouseEvent) {
    }

    @Override
    public final void mousePressed(MouseEvent mouseEvent) {
    }

    @Override
    public final void mouseReleased(MouseEvent mouseEvent) {
        if (ButtonBar.isPopupTrigger(mouseEvent)) {
            boolean flag = this.alwaysShowTabs;
            this.popupTabIndex = this.getUI().tabForCoordinate(this, mouseEvent.getX(), mouseEvent.getY());
            this.contextMenu.removeAll();
            if (this.popupTabIndex == -1) {
                this.contextMenu.add(this.newItem);
            } else {
                this.closeItem.setEnabled(this.documentModel.getTabs().size() > 1);
                this.closeLeftItem.setEnabled(this.popupTabIndex > 0);
                this.closeRightItem.setEnabled(this.popupTabIndex < this.documentModel.getTabs().size() - 1);
                this.closeOthersItem.setEnabled(this.documentModel.getTabs().size() > 1);
                this.restoreItem.setEnabled(this.documentModel.getSelectedTab().getFilePath() != null);
                this.contextMenu.add(this.closeItem);
                this.contextMenu.add(this.closeLeftItem);
                this.contextMenu.add(this.closeRightItem);
                this.contextMenu.add(this.closeOthersItem);
                this.contextMenu.addSeparator();
                this.contextMenu.add(this.newItem);
                this.contextMenu.add(this.duplicateItem);
                this.contextMenu.addSeparator();
                this.contextMenu.add(this.restoreItem);
            }

            this.contextMenu.show(this, mouseEvent.getX(), mouseEvent.getY());
        }
    }

    @Override
    public final Dimension getPreferredSize() {
        return (Dimension)(this.compact ? new Dimension(0, this.getHeight()) : super.getPreferredSize());
    }

    public final void setCompact(boolean b) {
        this.compact = b;
    }

    public final void setDocumentModel(TabbedDocumentPanel panel) {
        this.documentModel = panel;
    }

    public final JPanel getComponent() {
        JPanel panel = new JPanel(new GridBagLayout());
        GridConstraints constraints = new GridConstraints(0);
        constraints.gridwidth = 0;
        constraints.fill = 2;
        panel.add(this, constraints);
        NonFloatingToolBar toolBar = this.mediator.getToolBars().getToolBar();
        GridConstraints toolBarConstraints = constraints.nextRow();
        toolBarConstraints.anchor = 21;
        toolBarConstraints.weightx = 0.9F;
        panel.add(toolBar, toolBarConstraints);
        if (this.mediator instanceof Document2) {
            JLabel label = ((PanelHost)this.mediator.getToolBars().getToolBar()).getStatusLabel();
            GridConstraints labelConstraints = constraints.nextColumn();
            labelConstraints.anchor = 22;
            panel.add(label, labelConstraints);
        }

        return panel;
    }

    @Override
    public final void addTab(String title, Component component) {
        super.addTab(title, component);
        if (this.getTabCount() > 1) {
            this.putClientProperty("JTabbedPane.tabClosable", Boolean.TRUE);
        }

    }

    @Override
    public final void insertTab(String title, Icon icon, Component component, String tip, int index) {
        super.insertTab(title, icon, component, tip, index);
        if (this.getTabCount() > 1) {
            this.putClientProperty("JTabbedPane.tabClosable", Boolean.TRUE);
        }

    }

    @Override
    public final void removeTabAt(int index) {
        super.removeTabAt(index);
        if (this.getTabCount() <= 1) {
            this.putClientProperty("JTabbedPane.tabClosable", Boolean.FALSE);
        }

    }
}
