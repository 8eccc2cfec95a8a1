package unnamed;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Toolbar button that remembers which button of its dropdown shelf was clicked last, shows that
 * button's icons and forwards its own clicks to it.
 */
public final class DropdownButton extends NamedToolbarAction implements ActionListener {

    /**
     * Popup holding the shelf of choices, with this button as its owner.
     */
    private final PopupButton shelf;

    private final String title;

    /**
     * Holds a reference to whichever button was the most recent click inside the parent's popup
     * menu
     */
    private MediatedToggleButton selected;

    /**
     * Creates the button with the given buttons placed on its dropdown shelf; a null entry leaves
     * an empty cell
     */
    public DropdownButton(Workspace o, String toolTipTitle, int prefCols, int prefRows,
            MediatedToggleButton selected, MediatedToggleButton... buttons) {
        // No icon name is given
        super(o, null);
        this.title = toolTipTitle;
        this.selected = selected;

        NonFloatingToolBar toolBar = new NonFloatingToolBar(SwingConstants.HORIZONTAL);
        // GridLayout ignores the column count when rows is non-zero, so every cell sits in one
        // row.
        toolBar.setLayout(new GridLayout(1, prefCols));
        // A null background makes the component use its parent's color.
        toolBar.setBackground(null);
        shelf = new PopupButton(this, toolBar, PopupMode.DROPDOWN_SHELF);
        shelf.setBackground(null);

        for (MediatedToggleButton b : buttons) {
            if (b != null) {
                toolBar.add(b);
                // Choosing a shelf button makes it the forwarded target, copies its icons and
                // closes the popup.
                b.addActionListener(e -> {
                    this.selected = b;
                    this.updateAppearance();
                    shelf.hidePopup();
                });
            } else {
                // An empty label keeps the grid cell, so later buttons keep their positions.
                toolBar.add(new JLabel());
            }
        }
        // selected must not be null. It supplies the first icons and tooltip even if it is not on
        // the shelf.
        selected.setSelected(true);
        updateAppearance();

        // Clicks on this button are forwarded to the current selection.
        addActionListener(this);
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // The selected button's listeners receive this button's event, so its source is this
        // button.
        for (ActionListener a : selected.getActionListeners()) {
            a.actionPerformed(e);
        }
    }

    /**
     * Copies the icon and down icon from the current selected button and uses it to update the
     * view of this button
     */
    private void updateAppearance() {
        setIcon(selected.getIcon());
        setDisabledIcon(selected.getDisabledIcon());
        setDisabledSelectedIcon(selected.getDisabledSelectedIcon());
        // Scaled icons are rebuilt when the icon scale is not 1
        if (DebugFlags.displayScale != 1.0 && selected.getIcon() instanceof ScaledIcon) {
            if (selected.getPressedIcon() != null) {
                // New ScaledIcon objects are built from the image rather than sharing the selected
                // button's icons.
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
