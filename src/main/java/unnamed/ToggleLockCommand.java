/*
 * An undoable edit that flips the selected flag of each stored atom and the filled flag of each
 * stored bond. Since each flip is its own inverse, undo simply calls redo. The constructor copies
 * the lists and reads the first atom or bond to choose between "Locked" and "Unlocked" for
 * describe.
 */
package unnamed;

import java.util.ArrayList;

public final class ToggleLockCommand extends EditAction {
  private final ArrayList atoms  = new ArrayList();

  private final ArrayList bonds  = new ArrayList();

  private boolean         locked = true;

  public ToggleLockCommand(final Workspace workspace,
      final ArrayList atoms, final ArrayList bonds) {
    super(workspace);
    // The lists are copied, so later changes to the caller's lists do not affect this command.
    this.atoms.addAll(atoms);
    this.bonds.addAll(bonds);
    // If the first atom is already flagged, or there is no atom and the first bond is filled, the
    // command is described as unlocking: for example, a flagged first atom gives "Unlocked ...".
    if ((!atoms.isEmpty() && ((RenderableAtom) atoms
      .get(0))
      .isSelectedFlag())
        || (!bonds.isEmpty() && ((ElectronRenderable) bonds
          .get(0))
          .isFilled())) {
      locked = false;
    }
  }

  /**
   * <p>
   * {@inheritDoc}
   */
  @Override
  public final void redo() {
    for (final RenderableAtom atom : (ArrayList<RenderableAtom>) atoms) {
      atom.setSelectedFlag(!atom.isSelectedFlag());
    }
    for (final ElectronRenderable bond : (ArrayList<ElectronRenderable>) bonds) {
      bond.setFilled(!bond.isFilled());
    }
  }

  /**
   * <p>
   * {@inheritDoc}
   */
  @Override
  public final String describe() {
    // The word is fixed at construction and does not change with later redo or undo calls.
    return new StringBuilder().append(locked ? "Locked "
        : "Unlocked ")
      .append(describeChanges(atoms, null, null, null, bonds))
      .toString();
  }

  /**
   * <p>
   * {@inheritDoc}
   */
  @Override
  public final void undo() {
    // Flipping every flag a second time restores the state from before redo.
    redo();
  }
}
