/*
 * Cancel path: clears atom numbering and selection, undoes any position or charge editor that init
 * created, refreshes the workspace and disposes the dialog without calling the history.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener implements ActionListener {
  private AtomPropertiesDialog dialog;

  CancelListener(AtomPropertiesDialog awm1) { dialog = awm1; }

  @Override
  public final void actionPerformed(ActionEvent event) {
    dialog.resetAtomState();
    if(dialog.positionEditor != null)
      dialog.positionEditor.undo();
    if(dialog.chargeEditor != null)
      dialog.chargeEditor.undo();
    dialog.frame.refresh();
    dialog.dispose();
  }
}
