/*
 * Despite the class name, both a key press and a mouse press run delete, which removes or
 * deselects items and records the result as an undoable action. delete takes one of two paths.
 * When a selection exists, it builds one CompositeAction over the selected atoms, bonds and
 * surfaces and clears the selection. Otherwise it picks an action from the type of the hovered
 * item. The action is applied first. Selection surfaces left with fewer than two selected members
 * are then bundled with it into a CompoundAction, and the result goes into the history. Panels,
 * structure and canvas are updated afterwards.
 */
package unnamed;

import com.jogamp.opengl.GL2;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

/**
 * Select and deselect items.
 */
public final class SelectTool extends BaseCanvasTool
{
  /**
   * Constructor.
   *
   * @param pWorkspace the owning workspace
   */
  public SelectTool(final Workspace pWorkspace)
  {
    super(pWorkspace);
    this.capsLockEnabled = true;
  }

  @Override
  protected final void onActivate()
  {
    // Only the cursor is set on activation; the selection is left as it was.
    host.getWindow().getCanvas().setCursor(CursorType.SELECT);
  }

  @Override
  protected final void onDeactivate() {}

  @Override
  public final void cancel() {}

  @Override
  protected final void onKeyPressed(final KeyEvent pEvent)
  {
    // Any key, not only a delete key, triggers delete, with Shift passed along.
    this.delete(pEvent.isShiftDown());
  }

  @Override
  protected final void onKeyReleased(final KeyEvent pEvent) {}

  @Override
  protected final void onMouseDragged(final MouseEvent pEvent) {}

  /**
   * All four selectAt flags are true, so every kind of item can be hovered.
   */
  @Override
  protected final void onMouseMoved(final MouseEvent pEvent)
  {
    // Delegate to the base class click handling.
    this.selectAt(pEvent, true, true, true, true);
  }

  @Override
  protected final void onMousePressed(final MouseEvent pEvent)
  {
    // A mouse press behaves exactly like a key press.
    this.delete(pEvent.isShiftDown());
  }

  @Override
  protected final void onMouseReleased(final MouseEvent pEvent) {}

  public final void delete(final boolean pShiftDown)
  {
    final Renderable picked = this.host.getModel().getSelection().getCurrent();

    // With no hovered item and no selection, the method returns before any action, panel update or
    // refresh.
    if ((picked == null) && !this.host.getSelection().hasSelection())
    {
      return;
    }

    // The EditAction resulting from the selection change.
    EditAction action = null;

    // An existing selection takes priority over the hovered item.
    if (this.host.getSelection().hasSelection())
    {
      // Record previous selection.
      final ArrayList<BondRenderable> selectedEdges = new ArrayList<BondRenderable>(this.host.getSelection().getBonds());

      // For each bond of each selected atom, a bond already selected is unselected, and any other
      // is added to selectedEdges. The list thus holds the selected bonds plus the unselected
      // bonds touching selected atoms. A copy of the atom's bonds is iterated.
      for (final RenderableAtom atom : this.host.getSelection().getAtoms())
      {
        for (final Object bondItem : new ArrayList<Bond2>(atom.getBonds()))
        {
          final Bond2 bond = (Bond2) bondItem;

          ((BondRenderable) bond).refresh();

          if (((BondRenderable) bond).isSelected())
          {
            ((BondRenderable) bond).setSelected(false);
          }
          else
          {
            selectedEdges.add((BondRenderable) bond);
          }
        }

        atom.setHovered(false);
      }

      for (final AbstractSurfaceObject surface : this.host.getSelection().getSurfaces())
      {
        surface.setSelected(false);
      }

      // The lists are copied before the selection is cleared, so the action keeps its contents.
      action = new CompositeAction(this.host, new ArrayList<RenderableAtom>(this.host.getSelection().getAtoms()),
        selectedEdges, new ArrayList<AbstractSurfaceObject>(this.host.getSelection().getSurfaces()));

      this.host.getSelection().clear();
    }
    else
    {
      if (picked instanceof RenderableAtom)
      {
        final RenderableAtom atom = (RenderableAtom) picked;

        atom.setSelected(false);

        // With Shift, the whole molecule of the atom is unhovered and unselected, and a
        // FaceSelectAction is used. Without Shift, a FaceDeselectAction is used and the current
        // item is cleared.
        if (pShiftDown)
        {
          for (final RenderableAtom molAtom : atom.getMolecule().getAtoms())
          {
            molAtom.setHovered(false);
          }

          for (final BondRenderable bond : atom.getMolecule().getBonds())
          {
            bond.setSelected(false);
          }

          action = new FaceSelectAction(this.host, atom);
        }
        else
        {
          action = new FaceDeselectAction(this.host, atom);
          this.host.getModel().getSelection().setCurrent(null);
        }
      }
      else
      {
        if (picked instanceof ElectronRenderable)
        {
          final ElectronRenderable electron = (ElectronRenderable) picked;

          electron.setSelected(false);

          action = new VertexSelectAction(this.host, electron);
          this.host.getModel().getSelection().setCurrent(null);
        }
        else
        {
          if (picked instanceof BondRenderable)
          {
            final BondRenderable bond = (BondRenderable) picked;

            // When the setting is on and BondType.cycle(type, false) returns a type, the bond's
            // type is stepped instead of the bond being removed.
            if (Settings.deleteBondDecrements.value && (BondType.cycle(bond.getType(), false) != null))
            {
              action = new BondTypeAction(this.host, bond, BondType.cycle(bond.getType(), false));
            }
            else
            {
              bond.setMarked(false);

              this.host.getModel().getSelection().setCurrent(null);
              action = new RemoveBondAction(this.host, bond);
            }
          }
          else if (picked instanceof AbstractSurfaceObject)
          {
            final AbstractSurfaceObject surface = (AbstractSurfaceObject) picked;

            surface.setSelected(false);

            this.host.getModel().getSelection().setCurrent(null);
            action = new ConstraintSelectAction(this.host, surface);
          }
        }
      }
    }

    // A hovered item of any other type leaves action null, so nothing is recorded.
    if (action != null)
    {
      // Applied before the surface check, so countSelected sees the selection after the change.
      action.redo();

      final ArrayList<AbstractSurfaceObject> surfaces = new ArrayList<AbstractSurfaceObject>();

      for (final AbstractSurfaceObject surface : this.host.getSelection().getSurfaces())
      {
        if (surface instanceof AbstractSelectionSurface)
        {
          // For example, a selection surface that counts one selected atom or bond is collected.
          if (((AbstractSelectionSurface) surface).countSelected(
            this.host.getSelection().getAtoms(),
            this.host.getSelection().getBonds()) < 2)
          {
            surfaces.add(surface);
          }
        }
      }

      if (!surfaces.isEmpty())
      {
        // The compound takes the original action's name, so one history entry undoes both parts;
        // the surface action is applied before being added.
        final CompoundAction compound = new CompoundAction(this.host, action.toString());
        compound.getActions().add(action);

        final CompositeAction surfaceAction = new CompositeAction(this.host, null, null, surfaces);
        surfaceAction.redo();

        compound.getActions().add(surfaceAction);
        action = compound;
      }

      this.host.getHistory().execute(action, true);
    }

    // Panels are updated only when no atoms and no bonds remain selected.
    if (this.host.getSelection().getAtoms().isEmpty() && this.host.getSelection().getBonds().isEmpty())
    {
      this.host.getWidgetManager().updatePanels();
    }

    // Every call that passes the early return updates the structure and redraws.
    this.host.updateStructure();
    this.host.refresh();
  }

  @Override
  protected final void render(final GL2 pGL, final LightingShader pLightingShader, final ShapeCache pMesh) {}
}
