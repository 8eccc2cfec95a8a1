/*
 * Exchanges the width and height texts of a DimensionPanel2. Without a workspace it then writes
 * the swapped pixel sizes into both value models and fires a change for each; with one, it marks
 * the project modified.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Swap button event handler.
 */
final class SwapListener implements ActionListener
{
   private DimensionPanel2 owner;

   SwapListener(DimensionPanel2 owner_)
   {
      this.owner = owner_;
   }

   /* (non-Javadoc)
    * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
    */
   public final void actionPerformed(ActionEvent argEvent)
   {
      // Swap first
      final String s = owner.widthField.getText();
      // Swapping the raw text keeps each value in the currently selected unit, so no conversion is
      // needed.
      owner.widthField.setText(owner.heightField.getText());
      owner.heightField.setText(s);

      // Force sync
      if (owner.source == null)
      {
         // While the shared updating flag is set, the models are not written and no change is
         // fired.
         if (AbstractUnitPanel.updating) return;

         // Build swapped dimension
         final Dimension size = owner.getPixelSize();
         // getPixelSize reads the fields after the swap, so these are the exchanged values,
         // rounded to whole pixels.
         owner.widthModel.value = size.width;
         owner.heightModel.value = size.height;

         // Fire
         owner.fireValueChanged(owner.widthModel);
         owner.fireValueChanged(owner.heightModel);
      }
      else ProjectState.modified = true;
   }
}
