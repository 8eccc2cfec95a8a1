package unnamed;

import java.awt.Dimension;

import javax.swing.JLabel;

/**
 * A label that works out it's own preferred size based on the dimensions of either:
 * <ul>
 * 	<li>Its parent</li>
 * 	<li>A value the user has set</li>
 * </ul>
 *
 */
public final class ParentWidthLabel extends JLabel
{
   /**
    * A value of -1 means the width follows the parent instead of a fixed value.
    */
   private int fixedWidth = -1;

   /**
    * Constructor with text to display
    *
    * @param argText
    */
   public ParentWidthLabel(final String argText)
   {
      super(argText);
   }

   /**
    * Returns the preferred size based on internal calculation
    *
    * @return Returns the preferred size based on internal calculation
    */
   public final Dimension getPreferredSize()
   {
      // Get our default size
      final Dimension d = super.getPreferredSize();
      // The label needs a parent here, or getParent() returns null and this throws. A parent 400
      // wide gives a width of 380; the height stays the default.
      d.setSize((fixedWidth == -1 ? getParent().getSize().width - 20 : fixedWidth),
                d.getHeight());
      return d;
   }

}
