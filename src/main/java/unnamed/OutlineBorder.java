/*
 * Border of the floating dialog on macOS: a one-device-pixel outline in a fixed colour, reserving
 * one scaled pixel on each side.
 */
package unnamed;

import com.formdev.flatlaf.util.HiDPIUtils;
import com.formdev.flatlaf.util.UIScale;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

final class OutlineBorder extends AbstractBorder {
  private final Color color;

  OutlineBorder(Color color) {
    this.color = color;
  }

  @Override
  public final Insets getBorderInsets(Component c) {
    return getBorderInsets(c, new Insets(0, 0, 0, 0));
  }

  @Override
  public final Insets getBorderInsets(Component c, Insets insets) {
    int s = UIScale.scale(1);
    insets.set(s, s, s, s);
    return insets;
  }

  @Override
  public final void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
    Graphics2D g2 = (Graphics2D) g.create();
    try {
      // paintAtScale1x supplies device-pixel coordinates, so each of the four 1-wide rectangles is
      // one physical pixel at any scale; nothing is drawn for an empty area.
      HiDPIUtils.paintAtScale1x(g2, x, y, w, h, (innerG, innerX, innerY, width, height, scaleFactor) -> {
        if (width <= 0 || height <= 0) return;
        innerG.setColor(color);
        innerG.fillRect(innerX, innerY, width, 1);
        innerG.fillRect(innerX, innerY + height - 1, width, 1);
        innerG.fillRect(innerX, innerY, 1, height);
        innerG.fillRect(innerX + width - 1, innerY, 1, height);
      });
    } finally {
      g2.dispose();
    }
  }
}
