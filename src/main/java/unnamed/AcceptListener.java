/*
 * Sends an Accept click to the owning dialog's closeDialog, which clears atom marks, disposes the
 * dialog and records edits.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AcceptListener implements ActionListener {
  private AtomPropertiesDialog dialog;

  AcceptListener(AtomPropertiesDialog awm1) { dialog = awm1; }

  @Override
  public final void actionPerformed(ActionEvent e) { dialog.closeDialog(); }
}
