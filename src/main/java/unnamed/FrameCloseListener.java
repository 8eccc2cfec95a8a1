/*
 * Listener for the floating window that docks the toolbar when the window is asked to close.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class FrameCloseListener extends WindowAdapter {
  private CompactToolBarUI owner;

  FrameCloseListener(CompactToolBarUI owner) {
    this.owner = owner;
  }

  @Override
  public final void windowClosing(WindowEvent e) {
    owner.dock();
  }
}
