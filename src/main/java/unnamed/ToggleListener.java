package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.JToggleButton;

/**
 * Implements ActionListener for the toggle buttons of WidgetPanel.
 */
final class ToggleListener implements ActionListener {

    /**
     * The panel that owns this object
     */
    private WidgetPanel panel;

    /**
     * Create a new ToggleListener
     *
     * @param panel The WidgetPanel
     */
    ToggleListener(WidgetPanel panel) {
        this.panel = panel;
    }

    /**
     * Implement ActionListener.actionPerformed()
     *
     * @param evt The ActionEvent
     */
    @Override
    public final void actionPerformed(ActionEvent evt) {
        // The toolbar is rebuilt from scratch on every toggle. It holds only the selected toggles'
        // toolbars, in registration order.
        panel.toolbar.removeAll();
        for (Iterator i = panel.toggles.iterator(); i.hasNext(); ) {
            // Each entry must pair a JToggleButton with a Component, or these casts fail.
            AtomPair s = (AtomPair) i.next();
            JToggleButton b = (JToggleButton) s.getFirst();
            if (b.isSelected()) {
                panel.toolbar.add((Component) s.getSecond());
            }
        }
        panel.updateUI();
    }

}
