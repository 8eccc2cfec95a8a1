/*
 * Writes a field's number into its atom on each key release, so the workspace redraws while the
 * user types.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

final class AtomFieldKeyListener implements KeyListener {
  private DecimalField field;
  private int index;
  private RenderableAtom atom;
  private AtomPropertiesDialog dialog;

  AtomFieldKeyListener(AtomPropertiesDialog awm1, DecimalField r, int i,
        RenderableAtom qy) {
    dialog = awm1;
    field = r;
    index = i;
    atom = qy;
  }

  @Override
  public final void keyPressed(KeyEvent event) {}

  @Override
  public final void keyReleased(KeyEvent event) {
    // On key release the field's text already contains the keystroke, so the parsed number matches
    // what is shown.
    final float value = field.getNumber().floatValue();
    // index picks the target: 0, 1 and 2 set the position's x, y and z, and 3 sets the charge. Any
    // other index writes nothing but still refreshes.
    switch(index) {
    case 0 -> atom.getPosition().x = value;

    case 1 -> atom.getPosition().y = value;

    case 2 -> atom.getPosition().z = value;

    case 3 -> atom.setCharge(value);
    }
    dialog.frame.refresh();
  }

  @Override
  public final void keyTyped(KeyEvent event) {}
}
