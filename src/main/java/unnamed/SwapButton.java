/*
 * Paints a bracket-shaped arrow on the DimensionPanel2 swap button. A vertical stroke joins two
 * horizontal strokes, placed half a field height from the button's top and bottom, and each
 * horizontal stroke ends in an outlined and filled arrow head. The vertical positions come from
 * the owner's field heights, so the drawing follows the panel's layout.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

import javax.swing.JButton;
import javax.vecmath.Point2f;

/**
 * Displays an interactive double 90o arrow.
 */
final class SwapButton extends JButton
{
   private DimensionPanel2 owner;

   SwapButton(DimensionPanel2 owner_)
   {
      super();
      this.owner = owner_;
   }

   /* (non-Javadoc)
    * @see javax.swing.AbstractButton#paintComponent(java.awt.Graphics)
    */
   protected final void paintComponent(Graphics graphics)
   {
      super.paintComponent(graphics);
      final Graphics2D g2 = (Graphics2D)graphics;
      // A disabled button draws its arrow at 20% opacity.
      if (!isEnabled()) g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                                                                   0.2f));
      GraphicsSetup.applyRenderingHints(g2);
      g2.setStroke(new BasicStroke(1));

      // Draw the arrow
      final int indent = getWidth() / 4;
      // Despite its name, width is the y coordinate of the top stroke: half the width field's
      // height below the button's top.
      final int width = owner.widthField.getHeight() / 2;
      // height is the y coordinate of the bottom stroke; for example, a 60-pixel-tall button with
      // 20-pixel fields puts the strokes at y=10 and y=50.
      final int height = getHeight() - owner.heightField.getHeight() / 2;
      final int length = getWidth() / 2;
      // The points run right to left along the top, down the left side at x=indent, then left to
      // right along the bottom; a 20-pixel-wide button gives indent 5 and length 10, so x goes 15,
      // 5, 5, 15.
      final int[] xPoints = new int[] {indent + length, indent, indent,
            indent + length};
      final int[] yPoints = new int[] {width, width, height, height};
      g2.drawPolyline(xPoints, yPoints, xPoints.length);

      // Draw arrow heads
      final GeneralPath topArrow = GraphicsSetup.createArrow(new Point2f(
            indent, width), new Point2f(indent + length, width),
            0.0, length / 3f, (float)Math.PI / 4f, 0, true);
      final GeneralPath bottomArrow = GraphicsSetup.createArrow(new Point2f(indent,
                                                                     height), new Point2f(indent + length,
                                                                                          height), 0.0, length / 3f, (float)Math.PI / 4f,
                                                      0, true);
      g2.draw(topArrow);
      g2.draw(bottomArrow);
      g2.fill(topArrow);
      g2.fill(bottomArrow);
   }
}
