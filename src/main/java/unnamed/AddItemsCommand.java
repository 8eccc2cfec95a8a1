package unnamed;

import java.util.ArrayList;

/**
 * Edit action for added items, with undo and redo.
 */
public final class AddItemsCommand extends EditAction {

  /**
   * copy of the added items, null if none were given
   */
  private final ArrayList items;

  /**
   * @param var_molecule
   * @param obj
   */
  public AddItemsCommand(Document2 var_molecule,
                         ArrayList obj) {
    super(var_molecule);
    if (obj == null) {
      items = null;
    } else {
      // The list is copied, so later changes to the caller's list do not change what undo and redo
      // act on.
      items = new ArrayList(obj);
    }
  }

  /**
   * Adds the items again.
   */
  @Override
  public final void redo() {
    if (items != null) {
      molecule.getModel().getShapes().addAll(items);
    }
  }

  /**
   * Description of the performed edit.
   *
   * @return
   */
  @Override
  public final String describe() {
    return"Added "
            + describeChanges(null, null, items, null, null);
  }

  /**
   * Removes the items.
   */
  @Override
  public final void undo() {
    if (items != null) {
      // removeAll drops every element equal to an added item, including equal shapes that were
      // already present.
      molecule.getModel().getShapes().removeAll(items);
    }
  }
}
