/*
 * Lets the user rotate the view by dragging, and draws a handle showing the current orientation. A
 * press stores lastPoint. Each drag turns the move since lastPoint into a rotation matrix, either
 * as a trackball or from separate x and y angles, and left-multiplies it onto the camera's matrix.
 * It then moves lastPoint to the new position, and a release clears it. While the tool is active,
 * render draws an axis line along the first column of the camera matrix, a scaled body at its tip
 * and a ring of eight rotated axis copies. The light is reversed while the handle is drawn and
 * reset afterwards.
 */
package unnamed;

import com.jogamp.opengl.GL2;

import gui.threed.Camera;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.vecmath.Vector3f;

import org.ojalgo.matrix.store.R064Store;

/**
 * Rotation tool.
 */
public final class RotateTool extends BaseCanvasTool
{
  /** Whether the tool is active and its handle is drawn. */
  private boolean rotating;

  /**
   * Constructor.
   *
   * @param pWorkspace the owning workspace
   */
  public RotateTool(final Workspace pWorkspace)
  {
    super(pWorkspace);
    this.capsLockEnabled = true;
  }

  @Override
  protected final void onActivate()
  {
    // render reads this flag, so the handle appears only between activation and deactivation.
    this.rotating = true;
    this.host.getWindow().getCanvas().setCursor(CursorType.ROTATE);
    this.host.refresh();
  }

  @Override
  protected final void onDeactivate()
  {
    this.rotating = false;
    this.host.refresh();
  }

  @Override
  public final void cancel() {}

  @Override
  protected final void onKeyPressed(final KeyEvent pEvent) {}

  @Override
  protected final void onKeyReleased(final KeyEvent pEvent) {}

  @Override
  protected final void onMouseDragged(final MouseEvent pEvent)
  {
    // A drag with no recorded press is ignored.
    if (this.lastPoint != null)
    {
      R064Store rotationMatrix;

      // In trackball mode the canvas centre is the pivot, and the radius is an eighth of the width
      // divided by the rotate modifier: an 800-pixel canvas with modifier 2 gives 800 / 8 / 2 =
      // 50.
      if (Settings.trackballRotation.value)
      {
        rotationMatrix = RotationMatrices.trackball(
          this.host.getWindow().getCanvas().getWidth() / 2, this.host.getWindow().getCanvas().getHeight() / 2, this.lastPoint, pEvent.getPoint(),
          (this.host.getWindow().getCanvas().getWidth() / 8) / AppOptions.transformRotateMod.value);
      }
      else
      {
        // The deltas are divided by the canvas size, multiplied by 8 and negated: a 100-pixel
        // rightward drag on an 800-pixel canvas with modifier 1 gives 100 / 800 * 8 * -1 = -1.0.
        final float deltaX = pEvent.getPoint().x - this.lastPoint.x;
        final float deltaY = pEvent.getPoint().y - this.lastPoint.y;

        rotationMatrix = RotationMatrices.fromAngles(
          (deltaX / this.host.getWindow().getCanvas().getWidth()) * 8.0f * -1 * AppOptions.transformRotateMod.value,
          (deltaY / this.host.getWindow().getCanvas().getHeight()) * 8.0f * -1 * AppOptions.transformRotateMod.value);
      }

      // Left-multiplying adds the new rotation on top of the earlier ones. Moving lastPoint makes
      // each drag event rotate only by the move since the previous event.
      this.host.getWindow().getCanvas().getCamera().setProjection(rotationMatrix.multiply(this.host.getWindow().getCanvas().getCamera().getProjection()));
      this.lastPoint = pEvent.getPoint();

      this.host.refresh();
    }
  }

  @Override
  protected final void onMouseMoved(final MouseEvent pEvent) {}

  @Override
  protected final void onMousePressed(final MouseEvent pEvent)
  {
    // Sets the anchor for the first drag step.
    this.lastPoint = pEvent.getPoint();
  }

  @Override
  protected final void onMouseReleased(final MouseEvent pEvent)
  {
    // Clearing the anchor makes later drags do nothing until the next press.
    this.lastPoint = null;
  }

  @Override
  protected final void render(final GL2 pGL, final LightingShader pLightingShader, final ShapeCache pMesh)
  {
    if (this.rotating)
    {
      final MatrixStack mStack = new MatrixStack();
      final Camera cam = this.host.getWindow().getCanvas().getCamera();

      // Places the handle at the camera eye's depth.
      mStack.translate(0.0f, 0.0f, cam.getEye().z);

      final Vector3f lookVector = new Vector3f(0.0f, 1.0f, 0.0f);
      double rotAngle = 0.0;
      Vector3f rotVector = null;

      // The first column of the camera matrix is used as the direction the handle points.
      final Vector3f viewVector = new Vector3f(cam.getProjection().floatValue(0, 0), cam.getProjection().floatValue(1, 0),
        cam.getProjection().floatValue(2, 0));

      // Lights the handle from the opposite side of that direction; the original light direction
      // is set again at the end.
      pLightingShader.setLightDirection(pGL, -viewVector.x, -viewVector.y, -viewVector.z);

      // For exactly (0, 0, 1), rotAngle stays 0, so no rotation is applied.
      if ((viewVector.x == 0.0f) && (viewVector.y == 0.0f) && (viewVector.z == 1.0f))
      {
        rotVector = new Vector3f(0.0f, 0.0f, 1.0f);
      }
      else
      {
        //Take Angle between view vector and up vector and
        //Cross Product of these to find perpendicular axis.
        rotAngle = lookVector.angle(viewVector);
        // The cross product gives the axis about which (0, 1, 0) is turned by rotAngle onto the
        // view vector.
        rotVector = new Vector3f();
        rotVector.cross(lookVector, viewVector);
      }

      // The push confines the rotation and axis scaling to the axis line; the pop removes them
      // before the body is drawn.
      mStack.push();

      if (rotAngle != 0)
      {
        mStack.rotate(rotAngle, rotVector.x, rotVector.y, rotVector.z);
      }

      // The axis is three quarters of the camera distance long: a distance of 8 gives 6.
      final float axisSize = (3 * cam.getDistance()) / 4;
      mStack.scaleAxes(1.0f, axisSize, 1.0f);

      pLightingShader.setShininess(pGL, Settings2.instance.shininess.value);
      pLightingShader.setModelView(pGL, mStack.getMatrix());
      pMesh.getAxes().bindAttributes(pGL, pLightingShader);
      pGL.glLineWidth(1.5f);
      pMesh.getAxes().draw(pGL);
      pMesh.getAxes().unbindAttributes(pGL, pLightingShader);

      mStack.pop();
      // Scaled to the axis length, the view vector moves the body to the tip of the axis line.
      viewVector.scale(axisSize);

      mStack.translate(viewVector.x, viewVector.y, viewVector.z);

      // Draws the body at a quarter of its size.
      mStack.scale(0.25f);

      pLightingShader.setModelView(pGL, mStack.getMatrix());
      pLightingShader.setShininess(pGL, Settings2.instance.shininess.value);
      pMesh.getBody().bindAttributes(pGL, pLightingShader);
      pMesh.getBody().draw(pGL);
      pMesh.getBody().unbindAttributes(pGL, pLightingShader);

      // The factor applies on top of the 0.25 scale, giving 0.375. Eight steps of PI / 4 about z
      // make a full turn of axis copies around the body.
      mStack.scale(1.5f);
      pMesh.getAxes().bindAttributes(pGL, pLightingShader);

      for (int i = 0; i < 8; i++)
      {
        mStack.rotate(Math.PI / 4.0f, 0.0f, 0.0f, 1.0f);
        pLightingShader.setModelView(pGL, mStack.getMatrix());
        pMesh.getAxes().draw(pGL);
      }

      pMesh.getAxes().unbindAttributes(pGL, pLightingShader);

      // Resets the light to the view direction itself.
      pLightingShader.setLightDirection(pGL, cam.getProjection().floatValue(0, 0),
        cam.getProjection().floatValue(1, 0), cam.getProjection().floatValue(2, 0));
    }
  }
}
