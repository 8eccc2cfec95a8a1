/*
 * Reapplies the accent color after an application color change, skipping events while
 * AbstractUnitPanel.updating is set.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ColorChangeListener implements ActionListener {
    @Override
    public final void actionPerformed(ActionEvent e) {
        if (AbstractUnitPanel.updating) return;
        LookAndFeelManager.applyAccentColor(true);
    }
}
