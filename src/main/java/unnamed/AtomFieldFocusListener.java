/*
 * Highlights the atom behind a field while that field has focus: gaining focus selects the atom,
 * losing it deselects the atom, and either one refreshes the workspace. With one atom or none,
 * focus changes do nothing.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

final class AtomFieldFocusListener implements FocusListener {
  private RenderableAtom atom;
  private AtomPropertiesDialog dialog;

  AtomFieldFocusListener(AtomPropertiesDialog awm1, RenderableAtom qy) {
    dialog = awm1;
    atom = qy;
  }

  @Override
  public final void focusGained(FocusEvent event) {
    if(dialog.atoms.size() > 1) {
      atom.setSelected(true);
      dialog.frame.refresh();
    }
  }

  @Override
  public final void focusLost(FocusEvent event) {
    if(dialog.atoms.size() > 1) {
      atom.setSelected(false);
      dialog.frame.refresh();
    }
  }
}
