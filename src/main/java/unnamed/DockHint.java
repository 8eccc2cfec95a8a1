/*
 * Translucent strip that marks the dock edge during a drag; it reports no point as inside, so it
 * never takes mouse events.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.UIManager;

final class DockHint extends JComponent {
  DockHint() {
    setName("CompactToolBar.dockHint");
  }

  @Override
  public final boolean contains(int x, int y) {
    return false;
  }

  @Override
  protected final void paintComponent(Graphics g) {
    // Uses the focus colour, or a fixed fallback, at partial alpha.
    Color color = UIManager.getColor("Component.focusColor");
    if (color == null) color = new Color(70, 130, 200);
    g.setColor(new Color(color.getRed(), color.getGreen(), color.getBlue(), 95));
    g.fillRect(0, 0, getWidth(), getHeight());
  }
}
