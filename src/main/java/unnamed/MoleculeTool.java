/*
 * Selects molecule parts by lasso, rectangle or click, and moves or rotates the selection by
 * dragging it on the canvas. Hovering, in onMouseMoved, picks the gesture: an object under the
 * pointer arms a translate, a point near the centroid of a multi-atom selection arms a rotate, and
 * anything else leaves the tool idle for drawing a lasso or marquee. A press gathers the objects
 * to move into selectedAtoms and selectedBonds and opens a MoveCommand, drags change their
 * positions, and the release records the command in the host history and calls resetState. Key
 * presses and releases replay synthetic mouse events so a modifier change takes effect without
 * moving the mouse. A click on an object starts a MenuDelayThread, whose effect a double-click can
 * cancel by clearing menuPending.
 */
package unnamed;

import com.jogamp.opengl.GL2;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.BufferedWriter;
import java.io.StringWriter;
import java.util.ArrayList;

import javax.vecmath.Point2f;
import javax.vecmath.Point3f;

import org.ojalgo.RecoverableCondition;
import org.ojalgo.matrix.store.MatrixStore;
import org.ojalgo.matrix.store.R064Store;
import org.ojalgo.matrix.task.InverterTask;

public final class MoleculeTool extends BaseCanvasTool {

  /**
   * LASSO by default; RECT_MARQUEE draws a rectangle, and SHAPES changes the flag onMouseMoved
   * passes to selectAt.
   */
  private SelectionMode selectionMode = SelectionMode.LASSO;

  /**
   * Set by onMouseMoved from what is under the pointer, then read by press, drag and release to
   * choose their branch; DragState2 supplies the int constants.
   */
  private int dragState = DragState2.IDLE;

  /**
   * Built one vertex per idle drag event and null when no lasso is in progress; pressing Q only
   * sets active while it is null.
   */
  private java.awt.Polygon lassoPolygon;

  /**
   * Marquee corners from idle drags in RECT_MARQUEE mode, normalised into a Rectangle on release.
   */
  private Point startPoint, endPoint;

  /**
   * Press position and time, used on release to tell a click from a drag.
   */
  private Point pressPoint2;
  private long pressTime2 = 0;

  /**
   * Set by scheduleMenu, cleared by a double-click, and read half a second later by MenuOpener,
   * which shares this package.
   */
  protected boolean menuPending;

  /**
   * Objects the current gesture moves, filled on press and cleared by resetState; selectedBonds
   * holds ElectronRenderable objects.
   */
  private final ArrayList selectedAtoms = new ArrayList();
  private final ArrayList selectedBonds = new ArrayList();
  /**
   * Created on press over the two lists, then finished and pushed to the history on release unless
   * the press duplicated the selection.
   */
  private MoveCommand transformCommand = null;

  /**
   * Rotation centre set by beginRotate; for a translate, a copy of the target's position taken on
   * press.
   */
  private Point3f pivot;

  /**
   * The pivot projected to whole pixels, used as the trackball centre.
   */
  private Point pivotScreen;

  /**
   * Selection radius in pixels, computed by beginRotate.
   */
  private float pixelScale;
  /**
   * Inverse of the camera transform, captured by beginRotate.
   */
  private MatrixStore inverseMatrix;

  private Renderable dragTarget;

  /**
   * Set by a Ctrl or Meta press; when present, release records it instead of the move and then
   * clears it, while resetState leaves it alone.
   */
  private CompoundAction duplicateCommand;

  public MoleculeTool(Workspace canvas) {
    super(canvas);
    this.capsLockEnabled = true;
  }

  /**
   * Clears menuPending first, so a selection scheduled by the first click of the pair is dropped
   * when MenuOpener checks the flag. On empty space it clears the selection and passes the event
   * on as a press. On an atom, bond or electron it adds the whole molecule to the selection,
   * unless the doubleClickEditsStyles setting is on. Any other case schedules the delayed
   * selection instead.
   */
  @Override
  protected final void onMouseDoubleClicked(MouseEvent e) {
    this.menuPending = false;
    if (host.getModel().getHover().getObject() == null) {
      this.host.getSelection().clear();
      this.mousePressed(e);
    } else if (!Settings.doubleClickEditsStyles.value) {
      Renderable target = host.getModel().getHover().getObject();
      if (target instanceof RenderableAtom) {
        MoleculeRenderable m = ((RenderableAtom) host.getModel().getHover().getObject()).getMolecule();
        // If getMolecule gives null, nothing is selected and the hover is kept.
        if (m != null) {
          this.host.getSelection().add(m.getAtoms(), m.getElectrons(), m.getBonds(), null);
          host.getModel().getHover().setObject(null);
        }
      } else if (target instanceof BondRenderable) {
        MoleculeRenderable m = ((BondRenderable) host.getModel().getHover().getObject()).firstAtom().getMolecule();
        if (m != null) {
          this.host.getSelection().add(m.getAtoms(), m.getElectrons(), m.getBonds(), null);
          host.getModel().getHover().setObject(null);
        }
      } else if (target instanceof ElectronRenderable) {
        MoleculeRenderable m
                = ((ElectronRenderable) host.getModel().getHover().getObject()).getAtom().getMolecule();
        if (m != null) {
          this.host.getSelection().add(m.getAtoms(), m.getElectrons(), m.getBonds(), null);
          host.getModel().getHover().setObject(null);
        }
      } else {
        // Other hovered types, such as surfaces, fall back to the delayed selection.
        this.scheduleMenu();
      }
    } else {
      this.scheduleMenu();
    }
    this.host.refresh();
  }

  @Override
  protected final void onActivate() {
    // Clears and refreshes only when nothing is selected and the deselectOnRelease setting is on.
    if (!this.host.getSelection().hasSelection() && Settings.deselectOnRelease.value) {
      this.host.getSelection().clear();
      this.host.refresh();
    }
  }

  /**
   * Drops the gesture's state without executing its MoveCommand; positions already changed by a
   * drag are not restored here.
   */
  @Override
  protected final void cancel() {
    this.resetState();
  }

  /**
   * Returns to IDLE and forgets every per-gesture field, including the pivot, scale and inverse
   * camera matrix that beginRotate set while hovering. onKeyPressed saves and restores those
   * fields around its synthetic release for this reason.
   */
  private void resetState() {
    this.dragState = DragState2.IDLE;
    this.lassoPolygon = null;
    this.startPoint = null;
    this.endPoint = null;
    this.pivot = null;
    this.pivotScreen = null;
    // -1 marks the scale as unset until beginRotate computes it.
    this.pixelScale = -1;
    this.selectedAtoms.clear();
    this.selectedBonds.clear();
    this.lastPoint = null;
    this.dragTarget = null;
    this.transformCommand = null;
    this.inverseMatrix = null;
  }

  @Override
  public final void onDeactivate() {
    // Switching away from the tool drops the whole selection.
    this.host.getSelection().clear();
  }

  /**
   * Replays the pointer position as a synthetic mouse event so a changed modifier updates hover,
   * cursor or the drag at once; events are ignored unless this is the host's active tool.
   */
  @Override
  protected final void onKeyPressed(KeyEvent e) {
    if (this.host.getTools().getActiveTool() != this) {
      return;
    }

    // Q with no lasso in progress clears the hover and sets the inherited active flag; releasing Q
    // clears the flag again.
    if (e.getKeyCode() == KeyEvent.VK_Q) {
      if (this.lassoPolygon == null) {
        host.getModel().getHover().setObject(null);
        this.active = true;
      }
    }
    // With no pointer position there is nothing to replay.
    Point p = ButtonBar.getMousePosition(host.getWindow().getCanvas());
    if (p == null) {
      return;
    }
    switch (this.dragState) {
      case DragState2.TRANSLATE:
      case DragState2.ROTATE:
      case DragState2.SELECTION: {
        if (suppressed) {
          // Pressing Ctrl, or Meta on a Mac, during a drag of a non-empty selection restarts the
          // gesture. A synthetic release commits the movement so far, and a synthetic press at the
          // same point takes the non-IDLE path of onMousePressed, where a held Ctrl or Meta
          // modifier triggers duplication.
          if (this.host.getSelection().hasSelection() && (DebugFlags.isMac && e.getKeyCode() == KeyEvent.VK_META || !DebugFlags.isMac && e.getKeyCode() == KeyEvent.VK_CONTROL)) {
            int dragStateTemp = this.dragState;
            MatrixStore tempMatrix = this.inverseMatrix;
            float pixTemp = this.pixelScale;
            Point3f pivotTemp = this.pivot;
            Point pivotScreenTemp = this.pivotScreen;
            // onMouseReleased ends in resetState and onMouseMoved, which wipe or change dragState
            // and the rotation fields. They are saved above and put back afterwards because the
            // press does not recompute them.
            onMouseReleased(new MouseEvent(e.getComponent(), MouseEvent.MOUSE_RELEASED, e.getWhen(), e.getModifiersEx(), p.x, p.y, 1, false));
            this.dragState = dragStateTemp;
            onMousePressed(new MouseEvent(e.getComponent(), MouseEvent.MOUSE_PRESSED, e.getWhen(), e.getModifiersEx(), p.x, p.y, 1, false));
            this.dragState = dragStateTemp;
            // suppressed and lastPoint are restored so onMouseDragged still treats the pointer as
            // mid-drag and measures the next rotation step from here.
            this.suppressed = true;
            this.lastPoint = p;
            this.inverseMatrix = tempMatrix;
            this.pixelScale = pixTemp;
            this.pivot = pivotTemp;
            this.pivotScreen = pivotScreenTemp;
            host.getWindow().getCanvas().setCursor(this.dragState == DragState2.ROTATE
                    ? CursorType.ROTATE
                    : CursorType.ARROW
            );
          }
          // A synthetic drag at the current pointer applies the gesture once without waiting for
          // real mouse motion.
          this.mouseDragged(new MouseEvent(e.getComponent(), MouseEvent.MOUSE_DRAGGED, e.getWhen(), e.getModifiersEx(), p.x, p.y, 1, false));
        } else {
          // When not dragging, clearing the hover and replaying a move lets onMouseMoved re-pick
          // the hover object, cursor and dragState for the new modifiers, such as the Alt
          // crosshair.
          this.host.getModel().getHover().setObject(null);
          this.onMouseMoved(new MouseEvent(e.getComponent(), MouseEvent.MOUSE_MOVED, e.getWhen(), e.getModifiersEx(), p.x, p.y, 1, false));
        }
        break;
      }
      case DragState2.IDLE: {
        if (!suppressed) {
          this.host.getModel().getHover().setObject(null);
          this.onMouseMoved(new MouseEvent(e.getComponent(), MouseEvent.MOUSE_MOVED, e.getWhen(), e.getModifiersEx(), p.x, p.y, 1, false));
        }
        break;
      }
    }
  }

  /**
   * Mirrors onKeyPressed without the Ctrl or Meta restart: releasing Q clears active, and the
   * pointer is replayed as a drag or a move.
   */
  @Override
  protected final void onKeyReleased(KeyEvent e) {
    if (this.host.getTools().getActiveTool() != this) {
      return;
    }

    if (e.getKeyCode() == KeyEvent.VK_Q) {
      this.active = false;
    }
    Point p = ButtonBar.getMousePosition(this.host.getWindow().getCanvas());
    if (p == null) {
      return;
    }
    switch (this.dragState) {
      case DragState2.TRANSLATE:
      case DragState2.ROTATE:
      case DragState2.SELECTION: {
        if (suppressed) {
          this.mouseDragged(new MouseEvent(e.getComponent(), MouseEvent.MOUSE_DRAGGED, e.getWhen(), e.getModifiersEx(), p.x, p.y, 1, false));
        } else {
          this.host.getModel().getHover().setObject(null);
          this.onMouseMoved(new MouseEvent(e.getComponent(), MouseEvent.MOUSE_MOVED, e.getWhen(), e.getModifiersEx(), p.x, p.y, 1, false));
        }
        break;
      }
      case DragState2.IDLE: {
        if (!suppressed) {
          this.host.getModel().getHover().setObject(null);
          this.onMouseMoved(new MouseEvent(e.getComponent(), MouseEvent.MOUSE_MOVED, e.getWhen(), e.getModifiersEx(), p.x, p.y, 1, false));
        }
        break;
      }
    }
  }

  /**
   * Acts only while the inherited suppressed flag is set, which onMouseReleased clears. A
   * translate shifts every collected object by one world-space delta, an idle drag grows the lasso
   * or marquee, and a rotate turns the collected positions about the pivot.
   */
  @Override
  protected final void onMouseDragged(MouseEvent e) {
    if (!this.suppressed) {
      return;
    }
    switch (this.dragState) {
      case DragState2.TRANSLATE: {
        // transform model
        if (this.dragTarget != null) {
          // The delta is the pointer unprojected at the target's depth minus the target's
          // position. Example: a target at (1, 2, 3) and a pointer unprojecting to (1.5, 2, 3)
          // give (0.5, 0, 0), which is added to every collected atom and electron.
          Point3f objectPosition = getCenter(dragTarget);
          Point3f newObjectPosition = host.getWindow().getCanvas().unproject(e.getX(), e.getY(), objectPosition, 0);
          newObjectPosition.sub(objectPosition);

          for (Object o : selectedAtoms) {
            RenderableAtom atom = (RenderableAtom) o;
            atom.getPosition().add(newObjectPosition);
          }

          for (Object o : selectedBonds) {
            ElectronRenderable bond = (ElectronRenderable) o;
            // Each moved electron is hidden as well as shifted.
            bond.setVisible(false);
            bond.getPosition().add(newObjectPosition);
          }

          // update the UI
          this.host.updateStructure();
        } else {
          return;
        }
        break;
      }
      // An idle drag only draws a selection shape and clears the hover; these branches refresh and
      // return themselves, skipping the refresh at the end.
      case DragState2.IDLE: {
        this.host.getModel().getHover().setObject(null);
        switch (selectionMode) {
          case LASSO: {
            // The lasso is created on the first idle drag event; release uses it only once it has
            // more than two points.
            if (this.lassoPolygon == null) {
              this.lassoPolygon = new java.awt.Polygon();
            }
            this.lassoPolygon.addPoint(e.getX(), e.getY());
            this.host.refresh();
            return;
          }
          case RECT_MARQUEE: {
            // The first drag event only anchors one corner; later events move the opposite corner.
            if (this.startPoint == null) {
              this.startPoint = e.getPoint();
              this.host.refresh();
              return;
            }
            this.endPoint = e.getPoint();
            this.host.refresh();
            return;
          }
          // Other modes, such as SHAPES, draw nothing while dragging.
          default: {
            this.host.refresh();
            return;
          }
        }
      }
      // Builds the rotation step from lastPoint to this event, divided by pixelScale so a
      // selection spanning more pixels turns less per pixel moved.
      case DragState2.ROTATE: {
        MatrixStore m;
        if (Settings.trackballRotation.value) {
          m = RotationMatrices.trackball(this.pivotScreen.x,
                  this.pivotScreen.y, this.lastPoint, e.getPoint(),
                  this.pixelScale / 8F / AppOptions.transformRotateMod.value);
        } else {
          // Example: with pixelScale 160 and transformRotateMod 1, a 20-pixel move right gives -20
          // / 160 * 8 = -1 as the first angle argument.
          float x = (float) e.getPoint().x - (float) this.lastPoint.x;
          float y = (float) e.getPoint().y - (float) this.lastPoint.y;
          m = RotationMatrices.fromAngles(
                  -x / this.pixelScale * 8F * AppOptions.transformRotateMod.value,
                  -y / this.pixelScale * 8F * AppOptions.transformRotateMod.value);
        }
        // Forms inverse(camera) · R · camera, so a rotation given in view space acts on model
        // coordinates.
        m = this.inverseMatrix.multiply(
                m.multiply(host.getWindow().getCanvas().getCamera().getTransform()));
        // Atom and electron positions go into one list so a single loop rotates them; the loop
        // writes back through these Point3f objects with set.
        ArrayList<Point3f> tempPositions
                = new ArrayList(this.selectedAtoms.size() + this.selectedBonds.size());
        for (Object o : this.selectedAtoms) {
          RenderableAtom atom = (RenderableAtom) o;
          tempPositions.add(atom.getPosition());
        }
        for (Object o : this.selectedBonds) {
          ElectronRenderable bond = (ElectronRenderable) o;
          bond.setVisible(false);
          tempPositions.add(bond.getPosition());
        }

        for (Point3f p : tempPositions) {
          // The offset from the pivot is a homogeneous column with w = 0, so only the rotational
          // part of the 4x4 matrix acts and any translation in the camera transform drops out; the
          // pivot is added back afterwards.
          MatrixStore rotated = m.multiply(
                  R064Store.FACTORY.column(new Comparable[] {
                          p.x - this.pivot.x,
                          p.y - this.pivot.y,
                          p.z - this.pivot.z,
                          0
                  }));
          p.set((float) rotated.floatValue(0, 0) + this.pivot.x, (float) rotated.floatValue(1, 0) + this.pivot.y,
                  (float) rotated.floatValue(2, 0) + this.pivot.z);
        }
        // lastPoint advances so each event applies only the increment since the previous event.
        this.lastPoint = e.getPoint();
        this.host.updateStructure();
      }
      break;
      // SELECTION and any other state do nothing on drag.
      default:
        return;
    }
    this.host.refresh();
  }

  /**
   * Marquee cursor in RECT_MARQUEE mode, lasso cursor in every other mode.
   */
  private void updateCursor() {
    host.getWindow().getCanvas().setCursor(this.selectionMode == SelectionMode.RECT_MARQUEE
            ? CursorType.RECT_SELECT
            : CursorType.LASSO_SELECT);
  }

  /**
   * Succeeds only for an already selected object under the point that is not a selection surface,
   * and records it as dragTarget for the press and drag to move.
   */
  private boolean pickTarget(Point p) {
    Renderable target = host.getWindow().getCanvas().getPicker().pick(
            p, true, true, true, true);
    if (target == null || !target.isSelected()
            || target instanceof AbstractSelectionSurface) {
      return false;
    }
    this.dragTarget = target;
    return true;
  }

  /**
   * Arms a rotation when at least two atoms are selected and the pointer, unprojected at the
   * centroid's depth, lies within half the largest bounding-box extent of the centroid. Example:
   * atoms spanning 6 units in x, 2 in y and 1 in z give a radius of 6, so points within 3 units
   * qualify. On success it sets pivot, pivotScreen, lastPoint, inverseMatrix and pixelScale,
   * although the mouse is only hovering.
   */
  private boolean beginRotate(Point p) {
    if (this.host.getSelection().getAtoms().size() < 2) {
      return false;
    }
    float left = Float.POSITIVE_INFINITY, bottom = Float.POSITIVE_INFINITY, back = Float.POSITIVE_INFINITY;
    float right = Float.NEGATIVE_INFINITY, top = Float.NEGATIVE_INFINITY, front = Float.NEGATIVE_INFINITY;
    Point3f click = AngleCalculator.centroid(this.host.getSelection().getAtoms());
    Point3f newPoint = host.getWindow().getCanvas().unproject(p.x, p.y, click, 0);
    for (Object o : this.host.getSelection().getAtoms()) {
      Atom2 atom = (Atom2) o;
      left = Math.min(atom.getPosition().x, left);
      bottom = Math.min(atom.getPosition().y, bottom);
      back = Math.min(atom.getPosition().z, back);
      right = Math.max(atom.getPosition().x, right);
      top = Math.max(atom.getPosition().y, top);
      front = Math.max(atom.getPosition().z, front);
    }
    float width1 = Math.max(right - left, top - bottom);
    float radius = Math.max(width1, front - back);
    if (newPoint.distance(click) < radius / 2) {
      this.pivot = click;
      ArrayList temp = new ArrayList(1);
      temp.add(click);
      Point2f t = (Point2f) host.getWindow().getCanvas().project(temp).get(0);
      this.pivotScreen = new Point(Math.round(t.x), Math.round(t.y));
      lastPoint = p;
      // If the camera transform cannot be inverted, the error is printed and inverseMatrix keeps
      // its previous value.
      try {
        this.inverseMatrix = InverterTask.R064.invert(
                host.getWindow().getCanvas().getCamera().getTransform());
      } catch (RecoverableCondition mte) {
        mte.printStackTrace();
      }
      // pixelScale turns the radius into pixels: the radius over the world width of the canvas at
      // the pivot's depth, times the canvas width. Example: a radius of 4, a visible width of 20
      // units and an 800-pixel canvas give 4 / 20 * 800 = 160.
      int ycenter = host.getWindow().getCanvas().getHeight() / 2;
      Point3f begin = host.getWindow().getCanvas().unproject(0, ycenter, click, 0);
      Point3f end = host.getWindow().getCanvas().unproject(host.getWindow().getCanvas().getWidth(), ycenter, click, 0);
      this.pixelScale = radius / begin.distance(end)
              * host.getWindow().getCanvas().getWidth();
      return true;
    }
    return false;
  }

  /**
   * Chooses, from what is under the pointer and the modifiers, the gesture a press would start,
   * and sets dragState, dragTarget and the cursor. With a selection, Alt only updates the hover
   * and shows a crosshair over an object, and Shift stays idle for drawing. Otherwise a selected
   * object arms TRANSLATE and a point near a multi-atom centroid arms ROTATE. With no selection,
   * any hovered object other than a selection surface arms TRANSLATE unless Alt is held.
   */
  @Override
  protected final void onMouseMoved(MouseEvent event) {
    // The same flag, false only in SHAPES mode, is passed to three selectAt parameters.
    final boolean clearSelectionOnClick = selectionMode != SelectionMode.SHAPES;
    if (host.getSelection().hasSelection()) {
      this.dragState = DragState2.IDLE;
      if (event.isAltDown()) {
        selectAt(event, clearSelectionOnClick, clearSelectionOnClick, clearSelectionOnClick, true);
        if (this.host.getModel().getHover().getObject() != null) {
          host.getWindow().getCanvas().setCursor(CursorType.CROSSHAIR);
        } else {
          this.updateCursor();
        }
      } else {
        // Without Alt the hover is cleared, and the target comes from pickTarget instead.
        host.getModel().getHover().setObject(null);
        if (event.isShiftDown() && !event.isAltDown()) {
          this.updateCursor();
        } else if (this.pickTarget(event.getPoint())) {
          host.getWindow().getCanvas().setCursor(CursorType.GRAB);
          this.dragState = DragState2.TRANSLATE;
        } else if (this.beginRotate(event.getPoint())) {
          host.getWindow().getCanvas().setCursor(CursorType.ROTATE);
          this.dragState = DragState2.ROTATE;
        } else {
          this.updateCursor();
        }
      }
    } else {
      // empty selection
      selectAt(event, clearSelectionOnClick, clearSelectionOnClick, clearSelectionOnClick,  true);
      if (host.getModel().getHover().getObject() != null && !(host.getModel().getHover().getObject() instanceof AbstractSelectionSurface)) {
        if (event.isAltDown()) {
          host.getWindow().getCanvas().setCursor(CursorType.CROSSHAIR);
          this.dragState = DragState2.IDLE;
        } else {
          host.getWindow().getCanvas().setCursor(CursorType.GRAB);
          this.dragTarget = host.getModel().getHover().getObject();
          this.dragState = DragState2.TRANSLATE;
        }
      } else {
        this.updateCursor();
        this.dragState = DragState2.IDLE;
      }
    }
    host.refresh();
  }

  /**
   * Records the press time and point for the click test on release, then prepares the gesture that
   * dragState chose. In IDLE, an Alt press over nothing clears the selection, Alt+Shift over an
   * atom clears suppressed, and a press without Alt is forwarded to mouseDragged as if it were a
   * drag.
   */
  @Override
  protected final void onMousePressed(final MouseEvent e) {
    this.pressTime2 = System.currentTimeMillis();
    this.pressPoint2 = e.getPoint();
    if (this.dragState == DragState2.IDLE) {
      if (e.isAltDown()) {
        if (host.getModel().getHover().getObject() == null) {
          this.host.getSelection().clear();
          return;
        }
        if (e.isAltDown() && e.isShiftDown()
                && host.getModel().getHover().getObject() instanceof RenderableAtom) {
          this.suppressed = false;
          return;
        }
      } else {
        this.mouseDragged(e);
        return;
      }
    } else {
      // Ctrl, or Meta on a Mac, at the start of a move or rotate with atoms selected first
      // duplicates the selection, so the copies are what gets moved and the originals stay put.
      if (this.host.getSelection().hasSelection()
              && !this.host.getSelection().getAtoms().isEmpty()
              && (DebugFlags.isMac && e.isMetaDown() || !DebugFlags.isMac && e.isControlDown())
              && (this.dragState == DragState2.TRANSLATE
              || this.dragState == DragState2.ROTATE
              || this.dragState == DragState2.SELECTION)) {
        try {
          // The grabbed object is tagged with a marker property so its copy can be found among the
          // read-back objects.
          if (this.dragTarget != null) {
            ((Annotated) dragTarget).getProperties()
                    .put("_*_translate_object_flag", "t");
          }
          // Copies the selection by writing its atoms, bonds and surfaces to a string and reading
          // that text into a fresh document, which yields new objects.
          Scene3DDocument dup = new Scene3DDocument();
          dup.setRenderable(new MoleculeRenderable());
          StringWriter s = new StringWriter();
          try (BufferedWriter bw = new BufferedWriter(s)) {
            dup.write(bw, "",
                    this.host.getSelection().getAtoms(),
                    this.host.getSelection().getBonds(),
                    this.host.getSelection().getSurfaces(),
                    new ExportOptions(), (Settings2) null);
          }
          try (InputSource reader = new InputSource(s.toString())) {
            dup.read(reader);
          }

          // The marker is removed from the original, then searched for on the copied atoms, their
          // electrons and finally the bonds; the match becomes dragTarget and loses the marker
          // too. If nothing matches, dragTarget stays the original.
          if (this.dragTarget != null) {
            ((Annotated) dragTarget).getProperties().remove("_*_translate_object_flag");

            boolean found = false;
            find:
            for (Object o : dup.getAtoms()) {
              RenderableAtom atom = (RenderableAtom) o;
              if (atom.getProperties()
                      .containsKey("_*_translate_object_flag")) {
                this.dragTarget = atom;
                found = true;
                break;
              } else {
                for (Object o2 : atom.getElectrons()) {
                  ElectronRenderable e_ = (ElectronRenderable) o2;
                  if (e_.getProperties().containsKey("_*_translate_object_flag")) {
                    this.dragTarget = e_;
                    found = true;
                    break find;
                  }
                }
              }
            }
            if (!found) {
              for (Object o : dup.getBonds()) {
                BondRenderable bond = (BondRenderable) o;
                if (bond.getProperties()
                        .containsKey("_*_translate_object_flag")) {
                  this.dragTarget = bond;
                  break;
                }
              }
            }
            ((Annotated) dragTarget).getProperties().remove("_*_translate_object_flag");
          }
          // redo inserts the copies now; the CompoundAction holding it reaches the history only on
          // release, with its description changed from Pasted to Duplicated.
          DuplicateAction d = new DuplicateAction(this.host,
                  dup.getMolecules(),
                  dup.getSurfaces());
          d.redo();
          this.duplicateCommand = new CompoundAction(this.host,
                  d.describe().replaceFirst("Pasted", "Duplicated"));
          this.duplicateCommand.getActions().add(d);
          // The new selection is the copies, including every electron of each copied atom.
          ArrayList<ElectronRenderable> electrons = new ArrayList<>();
          for (Object o : dup.getAtoms()) {
            RenderableAtom a = (RenderableAtom) o;
            electrons.addAll(a.getElectrons());
          }
          this.host.getSelection().replace(dup.getAtoms(), electrons, dup.getBonds(), dup.getSurfaces());
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
      // Only ROTATE, and a TRANSLATE that has a target, collect objects; every other state leaves
      // both lists empty.
      boolean shouldTransform = false;
      switch (this.dragState) {
        case DragState2.ROTATE: {
          shouldTransform = true;
          // A rotation moves every selected atom and electron.
          this.selectedAtoms.addAll(host.getSelection().getAtoms());
          this.selectedBonds.addAll(host.getSelection().getElectrons());

          this.transformCommand = new MoveCommand(this.host, this.selectedAtoms, this.selectedBonds);
          break;
        }
        case DragState2.TRANSLATE: {
          this.host.getWindow().getCanvas().setCursor(CursorType.ARROW);
          if (this.dragTarget != null) {
            shouldTransform = true;
            // Dragging a selected object moves the whole selection, plus each end atom of a
            // selected bond that is not already listed; an unselected target moves alone, and a
            // bond moves through its two atoms.
            if (dragTarget.isSelected()) {
              this.selectedAtoms.addAll(host.getSelection().getAtoms());
              this.selectedBonds.addAll(host.getSelection().getElectrons());
              for (Object o : host.getSelection().getBonds()) {
                BondRenderable bond = (BondRenderable) o;
                if (!this.selectedAtoms.contains(bond.firstAtom())) {
                  selectedAtoms.add(bond.firstAtom());
                }
                if (!this.selectedAtoms.contains(bond.secondAtom())) {
                  selectedAtoms.add(bond.secondAtom());
                }
              }
            } else {
              if (this.dragTarget instanceof RenderableAtom) {
                RenderableAtom atom = (RenderableAtom) dragTarget;
                this.selectedAtoms.add(atom);
              } else if (this.dragTarget instanceof ElectronRenderable) {
                ElectronRenderable bond = (ElectronRenderable) this.dragTarget;
                this.selectedBonds.add(bond);
              } else if (this.dragTarget instanceof BondRenderable) {
                BondRenderable bond = (BondRenderable) this.dragTarget;
                this.selectedAtoms.add(bond.firstAtom());
                this.selectedAtoms.add(bond.secondAtom());
              }

            }
            // The MoveCommand is created here, before the drag changes any position. pivot copies
            // the target's position, and release commits a translate only when pivot is set.
            this.transformCommand = new MoveCommand(this.host, this.selectedAtoms,
                    this.selectedBonds);
            this.pivot = new Point3f(getCenter(dragTarget));
          }
          break;
        }
        default: {
          break;
        }
      }
      // The freeze flag is cleared from every atom and electron in the model, then set only on the
      // objects this gesture moves; onMouseReleased lifts it again after a move or rotate.
      for (Object o : this.host.getModel().getAtoms()) {
        RenderableAtom atom = (RenderableAtom) o;
        atom.getProperties().remove("forcefield_atom_freeze");
      }
      for (Object o : this.host.getModel().getElectrons()) {
        ElectronRenderable bond = (ElectronRenderable) o;
        bond.getProperties().remove("forcefield_atom_freeze");
      }
      if (shouldTransform && !(this.selectedAtoms.isEmpty() && this.selectedBonds.isEmpty())) {
        for (Object o : this.selectedAtoms) {
          RenderableAtom atom = (RenderableAtom) o;
          atom.getProperties().put("forcefield_atom_freeze", "t");
        }
        for (Object o : this.selectedBonds) {
          ElectronRenderable bond = (ElectronRenderable) o;
          bond.getProperties().put("forcefield_atom_freeze", "t");
        }
        // move it to the end of the model's atom list
        RenderableAtom joint = selectedAtoms.isEmpty()
                ? ((ElectronRenderable) selectedBonds.get(0)).getAtom() : (RenderableAtom) this.selectedAtoms.get(0);
        this.host.getModel()
                .getAtoms().remove(joint);
        this.host.getModel()
                .getAtoms().add(joint);
      }
    }
  }

  /**
   * Finishes the gesture. An IDLE release selects by the drawn lasso or marquee, acts on the
   * hovered object, or clears the selection after a click on empty space. A TRANSLATE or ROTATE
   * release records the move or duplication in the history and lifts the freeze flags. Every path
   * then runs resetState, and finally onMouseMoved to arm the next gesture, unless the release
   * toggled an object or scheduled the delayed selection.
   */
  @Override
  protected final void onMouseReleased(MouseEvent event) {
    boolean doPlace = true;
    this.suppressed = false;
    if (this.dragState == DragState2.IDLE) {
      // A shape is used once the lasso has at least three points or both marquee corners exist; &&
      // binds tighter than ||, so either test alone is enough.
      if (this.lassoPolygon != null
              && this.lassoPolygon.npoints > 2
              || this.startPoint != null && this.endPoint != null) {
        Shape s = null;
        switch (selectionMode) {
          case LASSO:
            s = this.lassoPolygon;
            break;
          case RECT_MARQUEE:
            // Corners are normalised so that dragging up or left still gives a positive size.
            // Example: a start of (50, 80) and an end of (10, 20) give Rectangle(10, 20, 40, 60).
            int x1 = Math.min(this.startPoint.x, this.endPoint.x);
            int x2 = Math.max(this.startPoint.x, this.endPoint.x);
            int y1 = Math.min(this.startPoint.y, this.endPoint.y);
            int y2 = Math.max(this.startPoint.y, this.endPoint.y);
            s = new Rectangle(x1, y1, x2 - x1, y2 - y1);
            break;
        }
        // Atom positions are projected in one batch, and the projected list is indexed in step
        // with the model's atom list.
        ArrayList posList = new ArrayList(host.getModel().getAtoms().size());
        for (Object o : host.getModel().getAtoms()) {
          RenderableAtom atom = (RenderableAtom) o;
          posList.add(atom.getPosition());
        }
        ArrayList<RenderableAtom> rSel = new ArrayList();
        ArrayList<ElectronRenderable> eSel = new ArrayList();
        ArrayList<BondRenderable> bondSel = new ArrayList();
        if (!posList.isEmpty()) {
          ArrayList posList2 = host.getWindow().getCanvas().project(posList);
          for (int i = 0; i < posList2.size(); i++) {
            RenderableAtom atom = (RenderableAtom) host.getModel().getAtoms().get(i);
            // Every atom's mark is reset to -1 and set to -2 only when the atom falls inside the
            // shape and isMassShown is true, so the bond test below sees only this release's
            // picks.
            atom.setSelectionMark(-1);
            Point2f draggedPoint2f = (Point2f) posList2.get(i);
            if (s.contains(draggedPoint2f.x, draggedPoint2f.y)) {
              if (atom.isMassShown()) {
                atom.setSelectionMark(-2);
                rSel.add(atom);
              }
            }
          }
        }
        posList.clear();
        ArrayList electrons = host.getModel().getElectrons();
        if (!electrons.isEmpty()) {
          for (Object o : electrons) {
            ElectronRenderable electron = (ElectronRenderable) o;
            posList.add(electron.getPosition());
          }
          ArrayList posList2 = host.getWindow().getCanvas().project(posList);
          for (int i = 0; i < posList2.size(); i++) {
            ElectronRenderable electron = (ElectronRenderable) electrons.get(i);
            Point2f draggedPoint2f = (Point2f) posList2.get(i);
            if (s.contains(draggedPoint2f.x, draggedPoint2f.y)) {
              eSel.add(electron);
            }
          }
        }

        // A bond is picked only when both of its atoms were marked -2 above.
        for (Object o : host.getModel().getBonds()) {
          BondRenderable bond = (BondRenderable) o;
          if (bond.firstAtom().getSelectionMark() == -2
                  && bond.secondAtom().getSelectionMark() == -2) {
            bondSel.add(bond);
          }
        }
        ArrayList<AbstractSelectionSurface> surfSel = new ArrayList<>();
        for (Object o : host.getModel().getSurfaces()) {
          AbstractSurfaceObject surface = (AbstractSurfaceObject) o;
          if (surface instanceof AbstractSelectionSurface) {
            AbstractSelectionSurface surface_ = (AbstractSelectionSurface) surface;
            if (surface_.countSelected(rSel, bondSel) == 2) {
              surfSel.add(surface_);
            }
          }
        }

        // Shift extends the current selection; otherwise the picked objects replace it.
        if (event.isShiftDown()) {
          host.getSelection().add(rSel, eSel, bondSel, surfSel);
        } else {
          host.getSelection().replace(rSel, eSel, bondSel, surfSel);
        }
      } else if (this.host.getModel().getHover().getObject() != null) {
        // On a hovered object, Alt+Shift toggles a surface or adds the whole molecule of an atom,
        // electron or bond, Alt alone toggles the object, and a click without Alt schedules the
        // delayed selection.
        if (event.isAltDown()) {
          if (event.isShiftDown()) {
            if (host.getModel().getHover().getObject() instanceof AbstractSurfaceObject) {
              this.host.getSelection().toggle(host.getModel().getHover().getObject());
              doPlace = false;
            } else {
              MoleculeRenderable m_ = null;
              if (host.getModel().getHover().getObject() instanceof RenderableAtom) {
                m_ = ((RenderableAtom) host.getModel().getHover().getObject())
                        .getMolecule();
              } else if (host.getModel().getHover().getObject() instanceof ElectronRenderable) {
                m_ = ((ElectronRenderable) host.getModel().getHover().getObject())
                        .getAtom()
                        .getMolecule();
              } else if (host.getModel().getHover().getObject() instanceof BondRenderable) {
                m_ = ((BondRenderable) host.getModel().getHover().getObject())
                        .firstAtom()
                        .getMolecule();
              }
              if (m_ != null) {

                this.host.getSelection()
                        .add(
                                m_.getAtoms(), m_.getElectrons(), m_.getBonds(),
                                null);
              }
            }
          } else {
            this.host.getSelection().toggle(host.getModel().getHover().getObject());
            doPlace = false;
          }
        } else {
          this.scheduleMenu();
          doPlace = false;
        }
        if (event.isAltDown()) {
          host.getModel().getHover().setObject(null);
        }
      } else {
        // A click on empty space or on an unselected object clears the selection; a click on a
        // selected object keeps it.
        Renderable obj = host.getWindow().getCanvas().getPicker().pick(
                event.getPoint(), true, true, true, true);
        if (obj == null || !obj.isSelected()) {
          this.host.getSelection().clear();
        }
      }
    } else {
      // After a move, the arrow cursor set on press is swapped back to the grab cursor.
      if (host.getWindow().getCanvas().getCursor().equals(
              CursorType.ARROW)) {
        host.getWindow().getCanvas().setCursor(CursorType.GRAB);
      }
      boolean needsFreeze = false;
      switch (this.dragState) {
        case DragState2.TRANSLATE:
          if (!this.selectedAtoms.isEmpty() || !this.selectedBonds.isEmpty()) {
            needsFreeze = true;
            // The move is committed only when the press set both a target and a pivot. If the
            // press duplicated, the duplication command is recorded instead and the MoveCommand is
            // dropped.
            if (this.dragTarget != null && this.pivot != null) {
              if (this.duplicateCommand == null) {
                this.transformCommand.finish();
                this.transformCommand.setDescription(transformCommand.describe().replace("Changed the coordinates of", "Translated"));
                host.getHistory().execute(this.transformCommand,
                        true);
              } else {
                host.getHistory().execute(this.duplicateCommand, true);
                this.duplicateCommand = null;
              }
              host.refresh();
            }
          }
          // A release within 2 pixels of the press and at most 750 ms after it, over a hovered
          // object, counts as a click. Example: a press at (100, 100) at 0 ms and a release at
          // (101, 100) at 300 ms is a click.
          if (this.pressPoint2 != null
                  && this.pressPoint2.distance(event.getPoint()) < 2
                  && System.currentTimeMillis() - this.pressTime2 <= 750
                  && this.host.getModel().getHover().getObject() != null) {
            // single click on an object
            if (event.isShiftDown()) {
              this.host.getSelection().toggle(host.getModel().getHover().getObject());
            } else {
              this.scheduleMenu();
            }
            doPlace = false;
          }
          break;
        // A rotation is committed like a translate, without the target check, and is labelled
        // Rotated.
        case DragState2.ROTATE:
          if (!this.selectedAtoms.isEmpty() || !this.selectedBonds.isEmpty()) {
            needsFreeze = true;
            if (this.duplicateCommand == null) {
              this.transformCommand.finish();
              this.transformCommand.setDescription(transformCommand.describe().replace("Changed the coordinates of", "Rotated"));
              host.getHistory().execute(this.transformCommand, true);
            } else {
              host.getHistory().execute(this.duplicateCommand, true);
              this.duplicateCommand = null;
            }
            host.refresh();
          }
          break;
      }
      // The freeze flags set on press are lifted from the moved objects only when at least one
      // atom was moved.
      if (needsFreeze && !this.selectedAtoms.isEmpty()) {
        for (Object o : this.selectedAtoms) {
          RenderableAtom atom = (RenderableAtom) o;
          atom.getProperties().remove("forcefield_atom_freeze");
        }
        for (Object o : this.selectedBonds) {
          ElectronRenderable bond = (ElectronRenderable) o;
          bond.getProperties().remove("forcefield_atom_freeze");
        }
      }
    }
    // resetState runs before onMouseMoved, so the next gesture is armed from a clean state.
    this.resetState();
    if (doPlace) {
      this.onMouseMoved(event);
    } else {
      this.host.refresh();
    }
  }

  /**
   * Sets menuPending and starts a new MenuDelayThread on each call; half a second later MenuOpener
   * selects whatever is hovered at that time, if the flag is still set.
   */
  private void scheduleMenu() {
    this.menuPending = true;
    new MenuDelayThread(this).start();
  }

  /**
   * @return the lasso polygon
   */
  public final java.awt.Polygon getLasso() {
    // Returns the live polygon, or null when no lasso drag is in progress.
    return lassoPolygon;
  }

  /**
   * @return the selection mode
   */
  public final SelectionMode getMode() {
    return selectionMode;
  }

  /**
   * @param mapType the selection mode to set
   */
  public final void setSelectionMode(SelectionMode mapType) {
    // The mode is read on each drag, release and cursor update, so a change also applies to a
    // gesture already in progress.
    this.selectionMode = mapType;
  }

  /**
   * @return the startPoint
   */
  public final Point getMarqueeStart() {
    // Null until the first idle drag in RECT_MARQUEE mode, and again after resetState.
    return startPoint;
  }

  /**
   * @return the endPoint
   */
  public final Point getMarqueeEnd() {
    // Null until the second idle drag in RECT_MARQUEE mode.
    return endPoint;
  }

  /**
   * The tool draws nothing in the GL pass.
   */
  @Override
  protected final void render(GL2 drawable, LightingShader s, ShapeCache shapes) {
  }

  /**
   * Gives the position of an Annotated object and null for any other Renderable; onMousePressed
   * copies the result for pivot, while onMouseDragged reads it afresh on every event.
   */
  private static Point3f getCenter(Renderable drawableObject) {
    Point3f objectPosition = null;
    if (drawableObject instanceof Annotated) {
      Annotated a = (Annotated) drawableObject;
      objectPosition = a.getPosition();
    }
    return objectPosition;
  }
}
