/*
 * A toolbar button that fronts a popup tray of toggle buttons and takes its icon and tooltip from
 * the chosen one. Clicking it forwards the event to the listeners of that chosen button. The
 * static current field records which tray is open across all instances, so opening one tray hides
 * the other. A build method must run before the button is clicked or deselected, or before
 * closeTray and getTray are used, because tray and selected start out null.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class WidgetTrayButton extends NamedGroupedToolbarAction implements ActionListener {

    /**
     * Null when no tray is open; select sets it, closeTray clears it, and WidgetButtonGroup reads
     * it.
     */
    public static WidgetTrayButton current;

    private String title;

    private PopupButton tray;

    /**
     * Source of the icon and tooltip, and receiver of this button's clicks; must be non-null when
     * a build method runs.
     */
    private MediatedToggleButton selected;

    private boolean active;

    public WidgetTrayButton(AppContext mediator, String title, ButtonGroup group) {
        super(mediator, null, group);
        this.title = title;
    }

    protected final void buildTray(int columns, int rows, MediatedToggleButton selected, MediatedToggleButton buttons[]) {
        buildTrayWithHeader(columns, rows, selected, buttons, null);
    }

    /**
     * Buttons fill a rows-by-columns grid in array order; a null entry becomes an empty label that
     * keeps its cell.
     */
    protected final void buildTrayWithHeader(int columns, int rows, MediatedToggleButton selected, MediatedToggleButton buttons[], JPanel header) {

        this.selected = selected;

        NonFloatingToolBar tb = new NonFloatingToolBar(SwingConstants.HORIZONTAL);
        tb.setLayout(new GridLayout(rows, columns));
        tb.setBackground(null);

        JPanel content = null;
        // With a header, it sits above the grid; without one, the grid alone goes in the popup.
        if (header != null) {
            content = new JPanel(new BorderLayout());
            content.add(header, BorderLayout.NORTH);
            content.add(tb, BorderLayout.SOUTH);
        }

        tray = new PopupButton(this, content != null ? content : tb, PopupMode.SIDE);
        tray.setBackground(null);
        tray.setArrowVisible(false);
        tray.setBorderVisible(false);

        // Add the buttons
        ButtonGroup bg = new ButtonGroup();
        for (MediatedToggleButton b : buttons) {

            // Add the button to the popup
            if (b != null) {
                tb.add(b);
                // A group of its own keeps only one tray button selected at a time.
                bg.add(b);

                // Small ElementButtons get 17x15; every other button gets 30x28.
                b.setPreferredSize(b instanceof ElementButton && ((ElementButton) b).isSmall() ? new Dimension(17, 15) : new Dimension(30, 28));
                b.setActive(true);

                // Clicking a tray button makes it the chosen one and opens this tray.
                b.addActionListener(e -> select(b));
            } else {
                tb.add(new JLabel());
            }
        }
        selected.setSelected(true);
        updateTooltip();
        addActionListener(this);
        putClientProperty("JButton.buttonType", "toolBarButton");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Clicking the front button acts as if the chosen tray button had been clicked.
        for (ActionListener l : selected.getActionListeners()) {
            l.actionPerformed(e);
        }
    }

    /**
     * Clears current whichever instance it was.
     */
    protected final void closeTray() {
        tray.hidePopup();
        current = null;
    }

    /**
     * Replaces the inherited release handling with a no-op.
     */
    @Override
    public void mouseReleased(MouseEvent e) {
    }

    private void updateTooltip() {
        setIcon(selected instanceof ElementButton ? ((ElementButton)selected).getTrayIcon() : selected.getIcon());
        String str = selected.getToolTipText();
        // This cuts off the 6 characters of "<html>" and the last 7 characters, which it takes to
        // be "</html>". For example, "<html>Pen</html>" becomes "Pen" before it is wrapped in this
        // button's own markup.
        if (str.startsWith("<html>")) {
            str = str.substring(6, str.length() - 7);
        }
        setToolTipText("<html><strong>" + title + "</strong>: " + str + "<br><small><i>"
                + "-more options will appear when selected"
                + "</i></small></html>");
    }

    // Deselecting the button hides its tray
    @Override
    public void setSelected(boolean b) {
        super.setSelected(b);
        // Deselecting hides the tray.
        if (!b) {
            boolean a = active;
            tray.hidePopup();
        }
    }

    public final void select(MediatedToggleButton b) {
        selected = b;
        updateTooltip();
        WidgetTrayButton me = this;
        // If another tray is open, it is hidden and this one is shown; if this tray is already
        // current, nothing changes; if none is open, this one opens.
        if (current != null) {
            if (current != me) {
                current.tray.hidePopup();
                me.tray.showPopup();
                current = me;
            }
        } else {
            me.tray.showPopup();
            current = me;
        }
        b.setSelected(true);
        setSelected(true);
        // The mediator is notified after the selection state has settled.
        mediator.onButtonReleased();
    }

    public final PopupButton getTray() {
        return tray;
    }

}
