/*
 * Sets every charge field's text to 0.0 and every atom's charge to 0, then refreshes. Both are set
 * directly, because setText raises no key event for the key listener that normally copies field
 * values into atoms.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

final class ClearAllListener implements ActionListener {
  private ArrayList fields;
  private AtomPropertiesDialog dialog;

  ClearAllListener(AtomPropertiesDialog awm1, ArrayList list) {
    dialog = awm1;
    fields = list;
  }

  @Override
  public final void actionPerformed(ActionEvent event) { for(var charge :
      (ArrayList<DecimalField>)fields) charge.setText("0.0"); for(var atom :
      (ArrayList<Atom2>)dialog.atoms) atom.setCharge(0.0f);
    dialog.frame.refresh(); }
}
