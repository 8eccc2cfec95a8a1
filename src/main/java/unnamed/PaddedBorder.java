/*
 * Wraps a toolbar's border, adding the docked top and side padding while the toolbar is docked
 * under CompactToolBarUI and nothing otherwise; the bottom is never padded.
 */
package unnamed;

import com.formdev.flatlaf.util.UIScale;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JToolBar;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.plaf.UIResource;

/** Border wrapper that adds the CompactToolBar docked padding around the original border. */
final class PaddedBorder extends AbstractBorder implements UIResource {
  private final JToolBar toolBar;
  final Border originalBorder;

  PaddedBorder(JToolBar c, Border originalBorder) {
    toolBar = c;
    this.originalBorder = originalBorder;
  }

  /**
   * Scaled padding, or 0 while floating or under another UI.
   */
  private int scaleIfDocked(int size) {
    return !(toolBar.getUI() instanceof CompactToolBarUI)
        || ((CompactToolBarUI) toolBar.getUI()).isFloating()
        ? 0
        : UIScale.scale(size);
  }

  @Override
  public final Insets getBorderInsets(Component c, Insets insets) {
    Insets borderInsets = (originalBorder != null)
        ? originalBorder.getBorderInsets(c)
        : new Insets(0, 0, 0, 0);
    // Example: top 4 and side 3 at scale 1, with original insets of 1 on every side, give top 5,
    // left 4, bottom 1, right 4.
    int t = scaleIfDocked(CompactToolBarUI.getDockedTopPadding(toolBar));
    int s = scaleIfDocked(CompactToolBarUI.getDockedSidePadding(toolBar));
    insets.set(
        borderInsets.top + t,
        borderInsets.left + s,
        borderInsets.bottom,
        borderInsets.right + s
    );
    return insets;
  }

  @Override
  public final void paintBorder(Component c, Graphics g, int x, int y,
                                int width, int height) {
    int t = scaleIfDocked(CompactToolBarUI.getDockedTopPadding(toolBar));
    int s = scaleIfDocked(CompactToolBarUI.getDockedSidePadding(toolBar));
    // The original border is painted inside the padded area, so the padding stays blank; it is
    // skipped when nothing would be left to paint.
    if (originalBorder != null && height > t && width > 2 * s) {
      originalBorder.paintBorder(c, g, x + s, y + t, width - 2 * s, height - t);
    }
  }
}
