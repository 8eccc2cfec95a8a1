/*
 * Reacts to a new unit choice in a DimensionPanel2: it relabels the unit shown beside the height
 * field, converts both field values from the previously selected unit to the new one, and records
 * the new unit as the previous one. The units list is shared with the panel and holds exactly one
 * entry between calls.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.measure.converter.UnitConverter;
import javax.measure.unit.Unit;
import javax.swing.JLabel;

/**
* When the unit selection combo's choice is altered.
*/
final class UnitSelectionListener implements ActionListener
{
   private ArrayList units;
   private DimensionPanel2 owner;
   private JLabel label;

   UnitSelectionListener(DimensionPanel2 panel_, JLabel label_, ArrayList units_)
   {
      owner = panel_;
      this.label = label_;
      this.units = units_;
   }

   /*
    * (non-Javadoc)
    * 
    * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
    */
   public final void actionPerformed(ActionEvent argEvent)
   {
      // Update unit label
      label.setText("  " + owner.unitCombo.getSelectedItem());

      // Recalculate values on screen based on new choice
      final UnitConverter conv = ((Unit)units.get(0))
           .getConverterTo((Unit)owner.unitCombo.getSelectedItem());
      // Converts from the stored previous unit; for example, switching from centimetres to inches
      // turns 2.54 into 1.0.
      final double width = conv.convert(owner.widthField.getNumber().doubleValue());
      final double height = conv.convert(owner.heightField.getNumber().doubleValue());
      owner.widthField.setText(Formats.decimal.format(width));
      owner.heightField.setText(Formats.decimal.format(height));
      // Update "previous" units list
      units.clear();
      // This must follow the conversion, since the next change converts from whichever unit is
      // stored here.
      units.add((Unit)owner.unitCombo.getSelectedItem());
   }
}
