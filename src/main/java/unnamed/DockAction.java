/*
 * Swing action, bound to Escape in the floating dialog, that docks the owning toolbar.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class DockAction extends AbstractAction {
  private CompactToolBarUI owner;

  DockAction(CompactToolBarUI owner) {
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    owner.dock();
  }
}
