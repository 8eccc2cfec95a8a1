package unnamed;

/**
 * Edit action for an added surface shape, with undo and redo.
 */
public final class AddShapeCommand extends EditAction {

  /**
   * shape to remove or re-add
   */
  private final AbstractSurfaceObject shape;

  /**
   *
   * @param aMole workspace
   * @param shape surface shape object
   */
  public AddShapeCommand(Workspace aMole, AbstractSurfaceObject shape) {
    super(aMole);
    this.shape = shape;
  }

  /**
   * undo - remove the shape from the surface list
   */
  @Override
  public final void undo() {
    // With a null shape, undo and redo do nothing.
    if (shape != null) {
      workspace.getModel().getSurfaces().remove(shape);
    }
  }

  /**
   * redo - add the shape to the surface list
   */
  @Override
  public final void redo() {
    if (shape != null) {
      workspace.getModel().getSurfaces().add(shape);
    }
  }

  /**
   * describe the change for the ui menu
   */
  @Override
  public final String describe() {
    // Adds "n" when Formats.isVowel accepts the first character, so the text reads "an". The type
    // name is shown in lower case.
    return "Added a" + (Formats.isVowel(shape.getTypeName().charAt(0)) ? "n" : "") + " " + shape.getTypeName().toLowerCase();
  }
}
