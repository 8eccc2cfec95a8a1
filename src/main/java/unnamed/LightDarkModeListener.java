/*
 * Reapplies the whole theme, passing true, whenever the light/dark choice fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LightDarkModeListener implements ActionListener {
    @Override
    public final void actionPerformed(ActionEvent e) {
        LookAndFeelManager.applyTheme(true);
    }
}
