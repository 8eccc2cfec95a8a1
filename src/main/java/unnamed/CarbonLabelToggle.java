/*
 * Captures an atom's label-hidden flag, label-shown flag and label mode at construction. Redo then
 * applies a label mode and shown flag chosen only from that captured hidden flag, so repeated redo
 * calls give the same state. Undo puts back the captured mode and shown flag.
 */
package unnamed;

public final class CarbonLabelToggle extends EditAction {

  private final Atom3 atom;
  private final boolean wasHidden;
  private final boolean wasShown;
  private final int savedLabelMode;

  public CarbonLabelToggle(final Document2 document, final Atom3 atom) {
    super(document);
    this.atom = atom;
    this.wasHidden = atom.isLabelHidden();
    this.wasShown = atom.isLabelShown();
    this.savedLabelMode = atom.getLabelMode();
  }

  @Override
  public final void redo() {
    this.atom.setLabelMode(this.wasHidden ? -1 : 2);
    this.atom.setLabelShown(!this.wasHidden);
  }

  @Override
  public final String describe() {
    return (this.wasHidden ? "Hid" : "Shown") + " carbon label";
  }

  @Override
  public final void undo() {
    this.atom.setLabelMode(this.savedLabelMode);
    this.atom.setLabelShown(this.wasShown);
  }
}
