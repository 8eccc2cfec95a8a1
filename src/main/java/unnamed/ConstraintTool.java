/*
 * Builds a measurement from a sequence of clicked items. Hovering lets the base class mark the
 * current item, and each press adds that item to pickedItems and to the host selection. When the
 * count reaches pointCount, a distance, angle or torsion measurement is built and wrapped in an
 * AddShapeCommand, which is applied and passed to the history. Both lists are then cleared for the
 * next measurement. pickedItems and the host selection change together: cancel clears both, and
 * setMode changes how many presses a measurement needs.
 */
package unnamed;

import com.jogamp.opengl.GL2;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

/**
 * Tool for creating measurements.
 */
public final class ConstraintTool extends BaseCanvasTool
{
  /**
   * Number of items to collect before a measurement is built: 2 builds a distance, 3 an angle and
   * 4 a torsion. It starts at 2 and is changed through setMode.
   */
  private int pointCount = 2;
  /**
   * Items picked so far, in click order; that order becomes the argument order of the measurement
   * constructor.
   */
  private final ArrayList pickedItems = new ArrayList(4);

  /**
   * Constructor.
   *
   * @param pWorkspace the owning workspace
   */
  public ConstraintTool(final Workspace pWorkspace)
  {
    super(pWorkspace);
    this.capsLockEnabled = true;
  }

  @Override
  protected final void onActivate()
  {
    // Clears the canvas interaction state and the selection, so picking starts from an empty set,
    // then redraws.
    this.host.getWindow().getCanvas().getInteraction().reset();
    this.host.getSelection().clear();
    this.host.refresh();
  }

  @Override
  protected final void onDeactivate() {}

  @Override
  public final void cancel()
  {
    this.host.getSelection().clear();
    this.pickedItems.clear();
  }

  @Override
  protected final void onKeyPressed(final KeyEvent pEvent) {}

  @Override
  protected final void onKeyReleased(final KeyEvent pEvent) {}

  @Override
  protected final void onMouseDragged(final MouseEvent pEvent) {}

  /**
   * Hovering marks the current item through selectAt; the third flag is true only in 3-point mode
   * and the fourth only in 2-point mode, so hover behaviour changes with the mode.
   */
  @Override
  protected final void onMouseMoved(final MouseEvent pEvent)
  {
    // Base class click handling; two of the flags depend on the number of points.
    this.selectAt(pEvent, true, this.pointCount == 3, this.pointCount == 2, false);
  }

  @Override
  protected final void onMousePressed(final MouseEvent pEvent)
  {
    // The press uses the item marked by the last hover; a press with nothing under the cursor
    // changes nothing and skips the refresh.
    final Renderable picked = this.host.getModel().getSelection().getCurrent();

    if (picked != null)
    {
      // The cast throws ClassCastException if the hovered item is not Annotated.
      this.pickedItems.add((Annotated) picked);

      this.host.getSelection().add(this.host.getModel().getSelection().getCurrent());

      // In angle mode, for example, the first two presses only collect items, and the third builds
      // the measurement.
      if (this.pickedItems.size() == this.pointCount)
      {
        Measurement measurement = null;

        switch (this.pointCount)
        {
          case 2:
          {
            measurement = new DistanceMeasurement((Annotated) this.pickedItems.get(0), (Annotated) this.pickedItems.get(1));
            break;
          }

          case 3:
          {
            measurement = new AngleMeasurement((Annotated) this.pickedItems.get(0), (Annotated) this.pickedItems.get(1), (Annotated) this.pickedItems.get(2));
            break;
          }

          case 4:
          {
            // Torsion takes its four atoms from the host selection rather than from pickedItems,
            // each cast to RenderableAtom.
            final ArrayList atoms = this.host.getSelection().getAtoms();
            measurement = new TorsionMeasurement((RenderableAtom) atoms.get(0), (RenderableAtom) atoms.get(1), (RenderableAtom) atoms.get(2), (RenderableAtom) atoms.get(3));
            break;
          }

          default:
          {
            break;
          }
        }

        final AddShapeCommand addMeasurement = new AddShapeCommand(this.host, measurement);
        // The command is applied here and then handed to the history.
        addMeasurement.redo();
        this.host.getHistory().execute(addMeasurement, true);

        // Resetting both lists makes the next press start a new measurement.
        this.host.getSelection().clear();
        this.pickedItems.clear();
      }

      this.host.refresh();
    }
  }

  @Override
  protected final void onMouseReleased(final MouseEvent pEvent) {}

  public final void setMode(final int pNumPoints)
  {
    // Neither pickedItems nor the selection is cleared here.
    this.pointCount = pNumPoints;
  }

  @Override
  protected final void render(final GL2 pGL, final LightingShader pLightingShader, final ShapeCache pMesh) {}
}
