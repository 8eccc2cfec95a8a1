/*
 * Undo step for a change of a surface's color function: the constructor snapshots the selection
 * settings before the change, captureNewColors must be called once the change is made, and redo
 * and undo copy the matching snapshot back and refresh the surface.
 */
package unnamed;

public final class SurfaceColorAction extends EditAction {

  public SurfaceColorAction(Workspace state, AbstractSurfaceObject s) {
    super(state);
    // With a null surface no snapshot is taken, and redo and undo do nothing.
    surface = s;
    if(surface==null)
      originalColors = null;
    else {
      originalColors = new LipophilicityPotential(null);
      originalColors.copySettings(surface.getSelection());
    }
  }

  private final AbstractSurfaceObject surface;

  private final LipophilicityPotential originalColors;

  private LipophilicityPotential newColors;

  public final void captureNewColors() {
    if(surface!=null) {
      newColors = new LipophilicityPotential(null);
      newColors.copySettings(surface.getSelection());
    }
  }

  @Override
  public final void redo() {
    if(surface!=null && newColors!=null) {
      surface.getSelection().copySettings(newColors);
      // Atomic surfaces and isosurfaces are refreshed; any other surface gets the settings but no
      // refresh call.
      if(surface instanceof AtomicSurface)
        ((AtomicSurface)surface).applySelection();
      else if(surface instanceof Isosurface)
        ((Isosurface)surface).updateRendering();
    }
  }

  @Override
  public final String describe() {
    return "Changed surface color function";
  }

  @Override
  public final void undo() {
    if(surface!=null && originalColors!=null) {
      surface.getSelection().copySettings(originalColors);
      if(surface instanceof AtomicSurface)
        ((AtomicSurface)surface).applySelection();
      else if(surface instanceof Isosurface)
        ((Isosurface)surface).updateRendering();
    }
  }

}
