/*
 * Runs when Yoyo is chosen: enables the yoyo options panel, disables the spin and rock panels in
 * the same shared list, and compares panels by identity.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JPanel;

final class YoyoModeListener implements ActionListener {

  private ArrayList panels;
  private JPanel selectedPanel;

  YoyoModeListener(ArrayList list, JPanel panel) { panels = list; selectedPanel
        = panel; }

  @Override public final void actionPerformed(ActionEvent event) { for(JPanel panel :
        (ArrayList<JPanel>)panels) ButtonBar.setPanelEnabled(panel, panel ==
        selectedPanel); }
}
