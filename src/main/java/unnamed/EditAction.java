/*
 * Base for undoable edits: the constructor files the context into one of three typed fields,
 * subclasses supply redo, undo and a default label, and toString prefers a label set with
 * setDescription over that default. A static helper builds counted summaries such as "2 atoms, 1
 * bond" for such labels.
 */
package unnamed;

import java.util.ArrayList;

public abstract class EditAction {

  /**
   * At most one of the three fields is set; a context of none of these types, or null, leaves all
   * three null, so each subclass can rely only on the field its own context fills.
   */
  public EditAction(AppContext state) {
    if(state instanceof Document2) {
      this.molecule = (Document2)state;
      this.workspace = null;
      this.surfaceModel = null;
    }
    else if(state instanceof Workspace) {
      this.molecule = null;
      this.workspace = (Workspace)state;
      this.surfaceModel = null;
    }
    else if(state instanceof ScribbleApp) {
      this.molecule = null;
      this.workspace = null;
      this.surfaceModel = (ScribbleApp)state;
    }
    else {
      this.molecule = null;
      this.workspace = null;
      this.surfaceModel = null;
    }
  }

  public abstract void redo();
  public abstract void undo();

  public abstract String describe();

  /**
   * Passing null restores the text from describe().
   */
  public final void setDescription(String description) {
    this.description = description;
  }
  @Override
  public final String toString() {
    if(description==null)
      return describe();
    else
      return description;
  }

  protected final Document2 molecule;

  protected final Workspace workspace;

  protected final ScribbleApp surfaceModel;

  private String description;

  // static utils

  public static String describeChanges(ArrayList atoms, ArrayList bonds, ArrayList shapes, ArrayList molecules, ArrayList attributes) {
    // Counts are listed in the fixed order molecules, atoms, bonds, shapes, attributes, skipping
    // null or empty lists; one molecule and three atoms give "1 molecule, 3 atoms", and nothing to
    // list gives "nothing".
    StringBuilder builder = new StringBuilder();
    String separator = "";
    if(molecules!=null && !molecules.isEmpty()) {
      String plural = (molecules.size()>1)?("s"):("");
      builder.append(separator).append(molecules.size()).append(" molecule").append(plural);
      separator = ", ";
    }
    if(atoms!=null && !atoms.isEmpty()) {
      String plural = (atoms.size()>1)?("s"):("");
      builder.append(separator).append(atoms.size()).append(" atom").append(plural);
      separator = ", ";
    }
    if(bonds!=null && !bonds.isEmpty()) {
      String plural = (bonds.size()>1)?("s"):("");
      builder.append(separator).append(bonds.size()).append(" bond").append(plural);
      separator = ", ";
    }
    if(shapes!=null && !shapes.isEmpty()) {
      String plural = (shapes.size()>1)?("s"):("");
      builder.append(separator).append(shapes.size()).append(" shape").append(plural);
      separator = ", ";
    }
    if(attributes!=null && !attributes.isEmpty()) {
      String plural = (attributes.size()>1)?("s"):("");
      builder.append(separator).append(attributes.size()).append(" attribute").append(plural);
    }
    if(builder.length()==0)
      builder.append("nothing");
    return builder.toString();
  }

}
