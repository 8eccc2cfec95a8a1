/*
 * Thin strip at the top of the floating dialog showing a grip and a move cursor; CompactToolBarUI
 * adds the mouse listener that drags the dialog from it. Its height comes from
 * CompactToolBarUI.titleBarHeight, so the drag offset and the painted bar agree.
 */
package unnamed;

import com.formdev.flatlaf.ui.FlatUIUtils;
import com.formdev.flatlaf.util.UIScale;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.UIManager;

/** Slim draggable title bar of the floating toolbar window. */
final class TitleBar extends JPanel {
  private final JToolBar toolBar;

  TitleBar(JToolBar toolBar) {
    this.toolBar = toolBar;

    setName("CompactToolBar.titleBar");
    setBackground(toolBar.getBackground());
    setBorder(null);
    setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
    setToolTipText("Drag to move; double-click to return toolbar to frame");
    getAccessibleContext().setAccessibleName("Toolbar title bar: drag to move");
  }

  @Override
  public final Dimension getPreferredSize() {
    // The width only acts as a minimum, since the NORTH slot of BorderLayout stretches the bar
    // across the dialog.
    return new Dimension(UIScale.scale(20), CompactToolBarUI.titleBarHeight());
  }

  @Override
  protected final void paintComponent(Graphics g) {
    super.paintComponent(g);

    Graphics2D g2 = (Graphics2D) g.create();
    try {
      FlatUIUtils.setRenderingHints(g2);
      // Grip colour falls back from the UI's getGripColor to ToolBar.gripColor and then to the
      // toolbar's foreground.
      Color gripColor = toolBar.getUI() instanceof CompactToolBarUI
          ? ((CompactToolBarUI) toolBar.getUI()).getGripColor()
          : null;
      if (gripColor == null) gripColor = UIManager.getColor("ToolBar.gripColor");
      g2.setColor((gripColor != null) ? gripColor : toolBar.getForeground());
      FlatUIUtils.paintGrip(g2, 0, UIScale.scale(2), getWidth(), getHeight(),
          true, 4, 2, 2, false);
    } finally {
      g2.dispose();
    }
  }
}
