package unnamed;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Grouped toggle button that remembers which button of its dropdown shelf was clicked last, shows
 * that button's icons and forwards its own clicks to it.
 */
public class DropdownButtonGroup extends NamedGroupedToolbarAction implements ActionListener {

    private final PopupButton shelf;

    private final String title;

    // Holds a reference to whichever button was the most recent click inside the parent's popup menu
    private MediatedToggleButton selected;

    /**
     * Creates the button in the given group with the first three of the given buttons placed on
     * its dropdown shelf
     */
    public DropdownButtonGroup(Document2 o, String toolTipTitle, int rows, int cols, ButtonGroup g,
            MediatedToggleButton selected, MediatedToggleButton... grp) {

        // No icon name is given; the icon comes from the selected button.
        super(o, null, g);
        this.title = toolTipTitle;
        this.selected = selected;

        NonFloatingToolBar buttonPanel = new NonFloatingToolBar(SwingConstants.HORIZONTAL);
        // GridLayout ignores the column count when rows is non-zero, so all three cells sit in one
        // row.
        buttonPanel.setLayout(new GridLayout(1, 3));
        buttonPanel.setBackground(null);
        shelf = new PopupButton(this, buttonPanel, PopupMode.DROPDOWN_SHELF);
        shelf.setBackground(null);

        // The shelf always holds three cells
        for (int index = 0; index < 3; index++) {
            // grp needs at least three entries. Later entries are ignored, and null ones become
            // empty cells.
            MediatedToggleButton b = grp[index];
            if (b != null) {
                buttonPanel.add(b);
                b.addActionListener(e -> {
                    // Besides switching the forwarded target, the click also selects this grouped
                    // button within its group.
                    shelf.hidePopup();
                    this.selected = b;
                    this.updateAppearance();
                    this.setSelected(true);
                });
            } else {
                buttonPanel.add(new JLabel());
            }
        }
        // selected must not be null. It supplies the first icons and tooltip even if it is not on
        // the shelf.
        selected.setSelected(true);
        updateAppearance();

        addActionListener(this);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The selected button's listeners receive this button's event, so its source is this
        // button.
        for (ActionListener a : selected.getActionListeners()) {
            a.actionPerformed(e);
        }
    }

    /**
     * Copies the icon and down icon from the current selected button and uses it to update the view
     * of this button
     */
    private void updateAppearance() {
        setIcon(selected.getIcon());
        setDisabledIcon(selected.getDisabledIcon());
        setDisabledSelectedIcon(selected.getDisabledSelectedIcon());
        // Scaled icons are rebuilt when the icon scale is not 1
        if (DebugFlags.displayScale != 1.0 && selected.getIcon() instanceof ScaledIcon) {
            if (selected.getPressedIcon() != null) {
                setPressedIcon(new ScaledIcon(((ImageIcon) selected.getPressedIcon()).getImage()));
            }
            if (selected.getSelectedIcon() != null) {
                setSelectedIcon(new ScaledIcon(((ImageIcon) selected.getSelectedIcon()).getImage()));
            }
            if (selected.getDisabledIcon() != null) {
                setDisabledIcon(new ScaledIcon(((ImageIcon) selected.getDisabledIcon()).getImage()));
            }
            if (selected.getDisabledSelectedIcon() != null) {
                setDisabledSelectedIcon(new ScaledIcon(((ImageIcon) selected.getDisabledSelectedIcon()).getImage()));
            }
            if (selected.getRolloverIcon() != null) {
                setRolloverIcon(new ScaledIcon(((ImageIcon) selected.getRolloverIcon()).getImage()));
            }
            if (selected.getRolloverSelectedIcon() != null) {
                setRolloverSelectedIcon(new ScaledIcon(((ImageIcon) selected.getRolloverSelectedIcon()).getImage()));
            }
        }
        // HTML tooltip: optional bold title, then the selected button's tooltip and a hint line. A
        // blank or null title is left out.
        StringBuilder completeToolTip = new StringBuilder("<html>");
        if (title != null && title.trim().length() > 0) {
            completeToolTip.append("<strong>").append(title).append("</strong>: ");
        }
        completeToolTip.append(selected.getToolTipText()).append("<br><small><i>-press arrow below " +
                "for more options</i></small></html>");
        setToolTipText(completeToolTip.toString());
    }

    public final PopupButton getShelf() {
        return shelf;
    }
}
