package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

/**
 * A slider that displays the allocation of the data between three groups of data.
 */
public class ThreePartSlider extends JPanel {

   /**
    * This flag replaces the component's enabled state. setEnabled never calls super, so only mouse
    * handling reads it.
    */
   private boolean enabled = true;

   /**
    * Enables/disables the slider
    */
   public void setEnabled(final boolean argEnabled) {
      this.enabled = argEnabled;
   }

   private final Dimension fixedSize;
   /**
    * 14 is a handle's half-width; a handle is 29 pixels wide, 14 on each side of its centre line.
    */
   private int leftMargin, rightEdge, width, leftHandle, rightHandle;
   private final double[] values = new double[3];
   private final String[] labels = new String[3];

   // Font for rendering the labels
   private Font font;

   /**
    * Constructs the slider
    */
   public ThreePartSlider() {
      // Set the bounds
      fixedSize = new Dimension(300, 36);
      font = new Font("TimesRoman", Font.PLAIN, 12);
      rightEdge = 300 - 15;
      width = 300;
      // Set the preferred size for the slider
      setPreferredSize(new Dimension(width, 33));
      // Now set the split points
      setSplit(0.33333, 0.33333);

      // Add the listeners
      addMouseListener(new ThreePartMouseListener(this));
      addMouseMotionListener(new ThreePartMotionListener(this));
   }

   /**
    * Hook in order to let our components layout properly.
    */
   public void setBounds(final int argX, final int argY, final int argWidth,
                                        final int argHeight) {
      super.setBounds(argX, argY, argWidth, argHeight);
      // Handle positions are rebuilt from the stored fractions, so the proportions survive a
      // resize.
      width = argWidth;
      leftMargin = 14;
      rightEdge = width - 14 - 1;

      // Build new handle x buffer positions based on the new width
      setValues(values[0], values[1], values[2]);

      repaint();
   }

   /**
    *  Sets the positions for the three handles
    */
   private void setValues(final double argLeft, final double argRight,
                                            final double argMiddle) {
      values[0] = argLeft;
      values[1] = argRight;
      values[2] = argMiddle;
      // The usable track excludes four half-widths. At width 300 the track is 244: thirds give
      // leftHandle (int)81.33 + 14 = 95 and rightHandle 81 + 95 + 28 = 204. values[2] does not
      // affect the positions.
      final double size = width - 4 * 14;
      leftHandle = (int)(argLeft * size) + 14;
      rightHandle = (int)(argRight * size) + leftHandle + 2 * 14;
   }

   /**
    * Sets the slider splitter position
    */
   public final void setSplit(final double argLeftPost, final double argRightPost) {
      final double pos = argLeftPost + argRightPost;
      // Only the sum is checked. A sum outside 0 to 1 is ignored silently and nothing changes.
      if (pos > 1 || pos < 0) return;
      final double middle = 1 - pos;

      setValues(argLeftPost, argRightPost, middle);
      repaint();
   }

   /**
    * Recalcs the interal values
    */
   private void recomputeValues() {
      // This is the inverse of setValues, using whole-pixel positions. Handles at 95 and 204 with
      // width 300 give 81/244, 81/244 and 82/244, so fractions can drift slightly on round trips.
      final double size = width - 4 * 14;
      final int left = leftHandle - 14;
      final int middle = rightHandle - leftHandle - 2 * 14;
      final int right = width - (rightHandle + 14);

      values[0] = left / size;
      values[1] = middle / size;
      values[2] = right / size;
   }

   /**
    * Returns the value for the ith position
    */
   public final double getValue(final int argIndex) {
      // The index must be 0 to 2.
      return values[argIndex];
   }

   /**
    * Called when the user modifies the slider
    */
   public void onChange() {// no-op
   }

   /**
    * Paints onto the panel
    */
   public void paint(final Graphics argG) {
      final int pxWidth = getWidth(), pxHeight = getHeight();

      // The visual label bar
      argG.setColor(Color.lightGray);
      // The top 18 pixels form the label strip, and the labels' baseline is at 15.
      argG.fillRect(0, 0, pxWidth, 18);

      // Visualise selection
      // Unselected - left
      argG.setColor(Color.WHITE);
      argG.fillRect(0, 18, leftHandle - 14, pxHeight - 18);
      // Selected
      argG.setColor(Color.WHITE);
      argG.fillRect(leftHandle + 14, 18, rightHandle - leftHandle - 2 * 14,
                                pxHeight - 18);
      // Unselected - right
      argG.setColor(Color.WHITE);
      argG.fillRect(rightHandle + 14, 18, width - rightHandle - 14, pxHeight - 18);

      // The handles
      argG.setColor(Color.WHITE);
      // The left handle
      argG.fill3DRect(leftHandle - 14, 18, 29, pxHeight - 18, true);
      // The right handle
      argG.fill3DRect(rightHandle - 14, 18, 29, pxHeight - 18, true);

      // The seporator lines
      // The left line
      argG.setColor(Color.black);
      argG.drawLine(leftHandle, 21, leftHandle, pxHeight - 4);
      // The right line
      argG.drawLine(rightHandle, 21, rightHandle, pxHeight - 4);

      // Now draw the text
      // Use the font
      argG.setFont(font);
      // Work out the respective centre points of each section, and render the
      // labels at those points. Text is centred.
      // Left label
      argG.drawString(labels[0], Math.max(0, leftHandle / 2 - getFontMetrics(font)
           .stringWidth(labels[0]) / 2), 15);
      // Middle label
      argG.drawString(labels[1], (rightHandle - leftHandle) / 2 + leftHandle - getFontMetrics(font)
           .stringWidth(labels[1]) / 2, 15);
      // The right label is clamped so it never runs past the right edge, as the left one is
      // clamped at 0.
      final float t = getFontMetrics(font).stringWidth(labels[2]);
      argG.drawString(labels[2], (int)Math
           .min(pxWidth - t, (width - rightHandle) / 2 + rightHandle - (int)(t / 2)),
                      15);
   }

   /**
    * Mouse event handler. Updates the slider position.
    */
   void handleMouse(final MouseEvent argE) {
      if (enabled) {
         // A click jumps the nearer handle straight to the pointer, the same as a drag.
         moveHandle((int)argE.getPoint().getX());
         onChange();
         repaint();
      }
   }

   /**
    * Mouse drag event handler. Updates the slider position.
    */
   void handleDrag(final MouseEvent argE) {
      if (enabled) {
         moveHandle((int)argE.getPoint().getX());
         onChange();
         repaint();
      }
   }

   /**
    * Updates the position of the slider handles
    */
   private void moveHandle(final int argX) {
      // Which of the two handles is being moved - for 2nd and 3rd portions
      boolean leftMoving = false;
      // the values to repaint and record
      int newLeft = leftHandle, newRight = rightHandle;

      // This is the rightmost allowed centre for the right handle.
      final int posXMax = width - 14;
      // The handle to move is the one on the pointer's side of the midpoint. With handles at 95
      // and 204 the midpoint is 149, so x = 140 moves the left handle.
      if (argX < leftHandle + (rightHandle - leftHandle) / 2) {
         leftMoving = true;
         newLeft = argX;
      }else newRight = argX;

      // Here we manage how the points on the handles move in conjunction with
      // each other

      //Move left handle
      if (leftMoving) {
         // Left handle
         if (newLeft < 14) newLeft = 14;
         else if (newLeft > posXMax - 2 * 14) newLeft = posXMax - 2 * 14;
         // Drag right handle with it
         else if (newLeft > newRight - 2 * 14 && newRight < posXMax) {
            // Pushing the other handle keeps 28 pixels between centres, so the middle part does
            // not go negative.
            newRight = newLeft + 2 * 14;
         }
      }
      else {// Move right handle
         // Right handle
         if (newRight > posXMax) newRight = posXMax;
         else if (newRight < 14 + 2 * 14) newRight = 14 + 2 * 14;
         // Drag left handle with it
         else if (newRight < newLeft + 2 * 14 && newLeft > 14) {
            newLeft = newRight - 2 * 14;
         }
      }

      // Work out exactly how much each portion is left with now
      // set the x positions
      leftHandle = newLeft;
      // The fractions are recomputed from the new pixel positions, with truncation.
      rightHandle = newRight;
      // adjust the floating point values for each part
      recomputeValues();
   }

   /**
    * Paints onto the slider
    *
    * @param argG
    */
   public void update(final Graphics argG) {
      paint(argG);
   }

   /**
    * @return Returns the defined size
    */
   public Dimension preferredSize() {
      return fixedSize;
   }

   /**
    * @return Returns the defined size
    */
   public Dimension minimumSize() {
      return fixedSize;
   }

   /**
    * Returns the list of labels
    */
   public final String[] getLabels() {
      // This returns the live array, and callers fill in the labels through it. All three must be
      // non-null before painting, because drawString rejects null.
      return labels;
   }
}
