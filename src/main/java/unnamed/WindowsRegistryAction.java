/*
 * Menu action that opens a dialog listing the entries loaded from RegistryStore, with buttons to
 * remove or alter an entry, run an install script, or accept. The listeners receive this action,
 * the list and the dialog, and entries holds the list most recently loaded by loadEntries. The
 * menu item is hidden unless the debug flag is enabled.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public final class WindowsRegistryAction extends MenuAction {
    /**
     * Null until the first perform; each loadEntries call replaces it.
     */
    ArrayList entries;

    public WindowsRegistryAction(AppContext context) {
        super(context, "Windows Registry");
    }

    @Override
    public final void perform() {
        ModalDialog dialog;
        JComponent container;
        dialog = new ModalDialog(this.getContext().getWindow().getFrame(), "Manage Windows Registry");
        container = dialog.getContentPanel();
        RegistryList list = new RegistryList();
        list.setFixedCellHeight(20);
        this.loadEntries(list);
        CompactScrollPane paneList = new CompactScrollPane(list);
        paneList.setPreferredSize(new Dimension(700, 550));
        JPanel listPanel = new JPanel(new BorderLayout());
        // A fixed 630-pixel HTML table supplies the column headings, split 20, 20, 20 and 40
        // percent.
        String text = "<html><table width=\"630px\">" + "<tr><td width=\"20%\"><b>Section</b></td><td width=\"20%\"><b><center>Key</b></td>" + "<td width=\"20%\" ALIGN=RIGHT><b>Value Name</b></td><td width=\"40%\" ALIGN=RIGHT><b>Value</b></td></tr></table></html>";
        listPanel.add(new JLabel(text), BorderLayout.NORTH);
        listPanel.add(paneList, BorderLayout.SOUTH);
        container.add(listPanel, BorderLayout.CENTER);
        JButton remove = new JButton("Remove");
        remove.addActionListener(new RegistryRemoveListener(this, list, dialog));
        JButton alter = new JButton("Alter");
        alter.addActionListener(new RegistryAlterListener(this, list, dialog));
        JButton install = new JButton("Run Install Script");
        install.addActionListener(new RegistryInstallListener(this, dialog, list));
        container.add(ButtonBar.createBar(new Component[]{remove, alter, ButtonBar.createButton(dialog, "Accept", true)}, new Component[]{install}), "South");
        dialog.setVisible(true);
    }

    /**
     * Shows a wait cursor, reloads the store, copies every entry into a new list model and
     * installs it, then restores the arrow cursor; if load or getEntries throws, the wait cursor
     * stays.
     */
    private void loadEntries(JList p_List) {
        this.getContext().getWindow().getFrame().setCursor(CursorType.WAIT);
        DefaultListModel model = new DefaultListModel();
        RegistryStore.load();
        this.entries = RegistryStore.getEntries();
        for (RegistryEntry entry : (ArrayList<RegistryEntry>) this.entries) {
            model.addElement(entry);
        }
        p_List.setModel(model);
        this.getContext().getWindow().getFrame().setCursor(CursorType.ARROW);
    }

    @Override
    public final void configureMenuItem(JMenuItem item) {

    }

    @Override
    public final void updateMenuItem(JMenuItem item, int index) {
        if (!DebugFlags.enabled) {
            // Hiding happens in the per-item update, so visibility is checked again each time the
            // menu is refreshed.
            setVisible(false);
        }
    }

    @Override
    public final KeyStroke getAccelerator() {
        return null;
    }

    @Override
    public final String getTooltip() {
        return null;
    }
}
