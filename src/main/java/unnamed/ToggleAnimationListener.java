/*
 * Calls toggle on whatever tool the canvas currently holds, regardless of which mode the dialog
 * shows as selected.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ToggleAnimationListener implements ActionListener {

  private Workspace owner;

  ToggleAnimationListener(Workspace workspace) { owner = workspace; }

  @Override public final void actionPerformed(ActionEvent event)
      { owner.getWindow().getCanvas().getTool().toggle(); }
}
