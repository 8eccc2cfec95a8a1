/*
 * A 12 by 12 icon, scaled with the UI, showing a bar on the left and an arrow pointing to it,
 * drawn in the component's foreground colour.
 */
package unnamed;

import com.formdev.flatlaf.util.UIScale;

import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;

final class ReturnIcon implements Icon {
  @Override
  public final int getIconWidth() {
    return UIScale.scale(12);
  }

  @Override
  public final int getIconHeight() {
    return UIScale.scale(12);
  }

  @Override
  public final void paintIcon(Component c, Graphics g, int x, int y) {
    Graphics2D g2 = (Graphics2D) g.create();
    try {
      g2.translate(x, y);
      // Lines are given in unscaled 12-unit coordinates; the user scale factor enlarges them to
      // match the scaled icon size.
      g2.scale(UIScale.getUserScaleFactor(), UIScale.getUserScaleFactor());
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
          RenderingHints.VALUE_ANTIALIAS_ON);
      g2.setColor(c.getForeground());
      g2.setStroke(new BasicStroke(1.2f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
      g2.drawLine(2, 2, 2, 10);
      g2.drawLine(10, 6, 4, 6);
      g2.drawLine(4, 6, 7, 3);
      g2.drawLine(4, 6, 7, 9);
    } finally {
      g2.dispose();
    }
  }
}
