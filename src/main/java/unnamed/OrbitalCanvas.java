/*
 * Shows one atomic orbital in an OpenGL panel as two meshes, built from an OrbitalSurface that is
 * sampled once as is and once inverted. setOrbital rebuilds the meshes, and the camera too when a
 * new orbital is given. Each frame, display draws the lobes with the lighting shader and, when
 * Clip Front is on, draws them again with flipped winding for the inner faces, then the axes and
 * their text labels. The projection is cached: cachedProjectionMode is null when it is stale, and
 * reshape, zooming, resetCamera and invalidateCache clear it so that updateProjection rebuilds it.
 * init must run before display because it creates both axes meshes.
 */
package unnamed;

import com.jogamp.opengl.GL;
import com.jogamp.opengl.GL2;
import com.jogamp.opengl.GLAutoDrawable;
import com.jogamp.opengl.GLCapabilities;
import com.jogamp.opengl.GLEventListener;
import com.jogamp.opengl.GLProfile;
import com.jogamp.opengl.awt.GLJPanel;

import gui.threed.Camera;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.vecmath.Point3f;

import org.ojalgo.matrix.store.R064Store;

/**
 * A viewer for an atomic orbital.
 */
public final class OrbitalCanvas extends GLJPanel implements GLEventListener,
  KeyListener, MouseListener, MouseMotionListener, MouseWheelListener {

  /**
   * Font atlas for axis label glyphs; it is uploaded lazily during the text pass of display.
   */
  private final FontTexture axesRenderer = new FontTexture();

  private final TextShader overlayRenderer = new TextShader();

  /**
   * Lighting shader used for the lobes and for the axes geometry.
   */
  private final LightingShader orbitalRenderer = new LightingShader();

  private final Camera camera = new Camera();

  /**
   * Rebuilt every frame from the camera eye translation and rotation; the origin-style axes and
   * their labels reuse it so they turn with the orbital.
   */
  private final MatrixStack modelMatrix = new MatrixStack();

  private final ShapeCache clipper = new ShapeCache();

  /**
   * Null means projectionMatrix is stale; 0 means it holds a perspective matrix and 1 an
   * orthographic one, and the clip value and axes projection are chosen from it.
   */
  private Integer cachedProjectionMode;

  private R064Store projectionMatrix;

  private final OrbitalPanel settings;

  /**
   * Mouse position at the last press or drag event, and null when no button is held.
   */
  private Point dragAnchor;

  /**
   * Created in init because they need a GL context; pointMesh serves axes setting 0 and lineMesh
   * serves setting 1.
   */
  private OrientationAxes pointMesh, lineMesh;

  private ColoredMesh positiveLobe, negativeLobe;

  private QuantumState orbital;

  /**
   * Radius scale for each principal quantum number.
   */
  private static float[] radiusScales = { 1, 1, 2.23f, 6.32f, 15.5f, 40, 64, 95 };

  /**
   * @param settings The panel holding the view settings.
   */
  public OrbitalCanvas(OrbitalPanel settings) {
    // The capabilities must be built statically because they go to the superclass constructor.
    super(createCapabilities());
    // Assigned before setOrbital below, which reads the sensitivity from these settings.
    this.settings = settings;
    addGLEventListener(this);
    addMouseListener(this);
    addMouseMotionListener(this);
    addMouseWheelListener(this);
    addKeyListener(this);
    setOpaque(true);
    // Starts on the 1s state; because the argument is non-null, this also places the camera.
    setOrbital(new QuantumState(1, 0, 0));
  }

  /**
   * Creates the default GL capabilities for the device.
   *
   * @return The capabilities to request.
   */
  private static GLCapabilities createCapabilities() {
    GLCapabilities capabilities = new GLCapabilities(GLProfile.getDefault());
    capabilities.setHardwareAccelerated(true);
    capabilities.setDoubleBuffered(true);
    capabilities.setSampleBuffers(true);
    // Multisampling with the sample count from global settings; display enables GL_MULTISAMPLE to
    // use it.
    capabilities.setNumSamples(Settings2.instance.antialiasingSamples.value);
    capabilities.setBackgroundOpaque(false);
    capabilities.setDoubleBuffered(true);
    capabilities.setStencilBits(8);
    return capabilities;
  }

  /**
   * Sets the orbital to display.
   *
   * @param orbital Which orbital to display.
   * The previous value is used if this is {@code null}.
   */
  public final void setOrbital(QuantumState orbital) {
    // A null argument rebuilds the meshes for the current orbital and keeps the user's camera; a
    // new orbital also resets the view.
    boolean resetView = true;
    if (orbital == null) {
      orbital = this.orbital;
      resetView = false;
    } else {
      this.orbital = orbital;
    }
    // The sampling radius grows with n and shrinks with l. For example, 2p (n=2, l=1) at
    // sensitivity 1 gives 2.23 / sqrt(2) ≈ 1.58, and 1s gives 1 / 1 = 1.
    float samplingRadius =
      radiusScales[orbital.getPrincipalNumber()] / (float) Math.sqrt(orbital.getAngularNumber() + 1) * settings.getSensitivity().value;
    OrbitalSurface source = new OrbitalSurface(orbital.getPrincipalNumber(), orbital.getAngularNumber(), orbital.getMagneticNumber(), samplingRadius);
    positiveLobe = new ColoredMesh(source);
    positiveLobe.setMode(1);
    positiveLobe.setScheme(2);
    positiveLobe.setPalette(2);
    positiveLobe.setResolution(3);
    positiveLobe.createGenerator();
    positiveLobe.refresh();
    // The positive mesh has already been generated and refreshed, so inverting and updating the
    // shared source here only affects the negative mesh built next.
    source.invert(true);
    source.update();
    negativeLobe = new ColoredMesh(source);
    negativeLobe.setMode(1);
    negativeLobe.setScheme(2);
    negativeLobe.setPalette(2);
    negativeLobe.setResolution(3);
    negativeLobe.createGenerator();
    negativeLobe.refresh();
    if (resetView) {
      resetCamera();
    }
    // The new meshes are not uploaded here; drawLobes uploads them on the next frame.
    display();
  }

  @Override
  public final void display(GLAutoDrawable drawable) {
    if (!isVisible()) { return; }
    GL2 gl = drawable.getGL().getGL2();
    gl.glEnable(GL2.GL_MULTISAMPLE);

    // Use the lighting renderer.
    orbitalRenderer.use(gl);
    // The projection is rebuilt only after something has cleared the cache.
    if (cachedProjectionMode == null) {
      updateProjection();
    }
    orbitalRenderer.setProjection(gl, projectionMatrix);
    modelMatrix.loadIdentity();
    modelMatrix.translate(camera.getEye().x, camera.getEye().y, camera.getEye().z);
    modelMatrix.multiplyRight(camera.getTransform());
    orbitalRenderer.setModelView(gl, modelMatrix.getMatrix());

    // If there is special cache enabled, draw it.
    if (clipper.getEnabled()) {
      clipper.createMeshes(gl);
    }

    // Clear the result of the last drawing.
    gl.glClearColor(0, 0, 0, 0);
    gl.glClear(GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT);

    // Prepare to draw the mainline elements.
    orbitalRenderer.setUniforms(gl);
    orbitalRenderer.setAlpha(gl, 1f);
    orbitalRenderer.setVariableColors(gl, false);
    orbitalRenderer.setGammaInverted(gl, Settings2.instance.gamma.value);
    orbitalRenderer.setTexture3dEnabled(gl, false);
    orbitalRenderer.setShaderType(gl, 0);
    // The light direction is the first column of the camera projection, so lighting follows the
    // view.
    orbitalRenderer.setLightDirection(gl, camera.getProjection().floatValue(0, 0), camera.getProjection().floatValue(1, 0), camera.getProjection()
      .floatValue(2, 0));
    orbitalRenderer.setFogStart(gl, Settings2.instance.fogStart.value);
    orbitalRenderer.setFogEnd(gl, Settings2.instance.fogEnd.value);
    orbitalRenderer.setAmbientIntensity(gl, Settings2.instance.ambientIntensity.value);
    if (settings.isClipFront()) {
      orbitalRenderer.setClipPlaneEnabled(gl, true);
      // The clip value depends on the cached mode, which updateProjection above has set.
      orbitalRenderer
        .setClipValue(gl, cachedProjectionMode.intValue() == 0 ? 0.759f : 0.5f);
    }

    // Draw the primary lobes.
    drawLobes(gl, false);
    // With back-face culling on, switching the front face to clockwise draws the inner faces that
    // the clipped opening exposes. Negating the normals lights them from the viewer's side, and
    // both settings are restored afterwards.
    if (settings.isClipFront()) {
      gl.glFrontFace(GL.GL_CW);
      orbitalRenderer.setNegateNormals(gl, true);
      drawLobes(gl, true);
      orbitalRenderer.setNegateNormals(gl, false);
      gl.glFrontFace(GL.GL_CCW);
      orbitalRenderer.setClipPlaneEnabled(gl, false);
    }

    // Draw the axes.
    R064Store axesModel = null;
    if (settings.getAxes().value != -1) {
      switch (settings.getAxes().value) {
        case 0:
          // With depth testing off, the origin axes draw over the lobes instead of being hidden
          // inside them.
          gl.glDisable(GL.GL_DEPTH_TEST);
          axesModel = pointMesh.buildProjection(getWidth(), getHeight(), cachedProjectionMode.intValue());
          orbitalRenderer.setProjection(gl, axesModel);
          pointMesh.render(gl, orbitalRenderer, clipper, modelMatrix, camera);
          gl.glEnable(GL.GL_DEPTH_TEST);
          break;

        case 1:
          axesModel = lineMesh.buildProjection(getWidth(), getHeight(), cachedProjectionMode.intValue());
          orbitalRenderer.setProjection(gl, axesModel);
          // The corner axes get a fresh identity stack and so do not take the orbital's
          // model-view.
          lineMesh.render(gl, orbitalRenderer, clipper, new MatrixStack(), camera);
          break;

        default:
        break;
      }
    }

    LightingShader.unbind(gl);

    // Prepare for text rendering.
    if (!axesRenderer.isCreated() || axesRenderer.isUploadPending()) {
      axesRenderer.upload(gl);
    }
    axesRenderer.bindTexture(gl);
    overlayRenderer.use(gl);
    overlayRenderer.setScreenSize(gl, getWidth(), getHeight());
    gl.glEnable(GL.GL_BLEND);
    gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);
    // Labels are blended over the scene without writing depth; the depth mask is turned back on
    // after the text pass.
    gl.glDepthMask(false);
    overlayRenderer.setProjection(gl, projectionMatrix);
    overlayRenderer.setModelView(gl, modelMatrix.getMatrix());

    // Draw axes label.
    if (settings.getAxes().value != -1) {
      // axesModel is the projection built for the same axes style in the geometry pass above, so
      // each label lines up with its axis.
      overlayRenderer.setProjection(gl, axesModel);
      switch (settings.getAxes().value) {
        case 0:
          gl.glDisable(GL.GL_DEPTH_TEST);
          pointMesh.drawLabels(gl, modelMatrix, clipper, overlayRenderer, axesRenderer, camera);
          gl.glEnable(GL.GL_DEPTH_TEST);
          break;

        case 1:
          lineMesh.drawLabels(gl, new MatrixStack(), clipper, overlayRenderer, axesRenderer, camera);
          break;

        default:
          break;
      }
    }

    TextShader.unbind(gl);
    FontTexture.unbindTexture(gl);
    gl.glDisable(GL.GL_BLEND);
    gl.glDepthMask(true);
    swapBuffers();
  }

  /**
   * Draws lobes of the two kinds.
   *
   * @param gl The drawing toolkit.
   * @param complement Whether to draw the complementary lobes.
   */
  private void drawLobes(GL2 gl, boolean complement) {
    // Uses red for the positive lobe and blue for the negative one on the outer pass, and yellow
    // and green for the inner pass.
    orbitalRenderer.setDiffuseColor(gl, complement ? settings.getYellowColor().value : settings.getRedColor().value);
    // Each mesh is uploaded on its first draw, because setOrbital replaces it with one that has
    // not been uploaded.
    if (!positiveLobe.isUploaded()) {
      positiveLobe.upload(gl);
    }
    positiveLobe.bindAttributes(gl, orbitalRenderer);
    positiveLobe.draw(gl);
    positiveLobe.unbindAttributes(gl, orbitalRenderer);
    orbitalRenderer.setDiffuseColor(gl, complement ? settings.getGreenColor().value : settings.getBlueColor().value);
    if (!negativeLobe.isUploaded()) {
      negativeLobe.upload(gl);
    }
    negativeLobe.bindAttributes(gl, orbitalRenderer);
    negativeLobe.draw(gl);
    negativeLobe.unbindAttributes(gl, orbitalRenderer);
  }

  @Override
  public final void dispose(GLAutoDrawable drawable) {
  }

  @Override
  public final void init(GLAutoDrawable drawable) {
    // Like display and reshape, this does nothing while the panel is hidden.
    if (!isVisible()) { return; }
    GL2 gl = drawable.getGL().getGL2();
    gl.glClearDepth(1);
    gl.glEnable(GL.GL_DEPTH_TEST);
    gl.glDepthFunc(GL.GL_LEQUAL);
    // Back-face culling is what lets the clockwise pass in display select only the inner faces.
    gl.glEnable(GL.GL_CULL_FACE);
    gl.glCullFace(GL.GL_BACK);
    orbitalRenderer.create(gl);
    overlayRenderer.create(gl);
    axesRenderer.reloadFont();

    // Prepare the buffers of both axes styles.
    this.pointMesh = new OrientationAxes(0, gl);
    this.lineMesh = new OrientationAxes(1, gl);
  }

  @Override
  public final void reshape(GLAutoDrawable drawable, int x, int y, int width, int height) {
    if (!isVisible()) { return; }
    GL2 gl = drawable.getGL().getGL2();

    // Limit the drawing extents to the physical drawing area.
    if (height == 0) {
      // A zero height is raised to 1 so the viewport is never empty.
      height = 1;
    }
    gl.glViewport(0, 0, width, height);
    cachedProjectionMode = null;
    updateProjection();
  }

  /**
   * Refreshes the projection matrix.
   */
  private void updateProjection() {
    if (cachedProjectionMode != null) { return; }
    // Perspective uses the camera field of view. Orthographic spans ±scaled horizontally and
    // ±scaled / aspect vertically, so with aspect 2 and scaled 10 the box is x ±10 and y ±5.
    float aspectRatio = (float) getWidth() / getHeight();
    if (settings.getProjection().value == 0) {
      cachedProjectionMode = 0;
      projectionMatrix = MatrixStack.perspective(camera.getFieldOfView(), aspectRatio, camera.getNearPlane(), camera.getFarPlane());
    } else {
      cachedProjectionMode = 1;
      float scaled = camera.screenSizeAt(aspectRatio);
      projectionMatrix =
        MatrixStack.ortho(-scaled, scaled, -scaled / aspectRatio, scaled / aspectRatio, camera.getNearPlane(), camera.getFarPlane());
    }
    // When the matrix has NaN in it, such as from a zero panel height, the camera is reset.
    // resetCamera clears the cached mode, so the mode is put back afterwards.
    if (Double.isNaN(projectionMatrix.get(0, 0).doubleValue())) {
      Integer mode = cachedProjectionMode;
      resetCamera();
      cachedProjectionMode = mode;
    }
  }

  /**
   * Sets the positions of the camera.
   */
  private void resetCamera() {
    float yExtent, xExtent, zExtent, zOffset, yOffset, xOffset;
    // The bounding cube has half-width 2 + n². For n = 3 it is 11, giving a diagonal of 22·√3 ≈
    // 38.1 and a radius of 19.05 + 5 ≈ 24.05. For n = 1 the radius is about 10.2, just above the
    // minimum of 10.
    xExtent = 2 + orbital.getPrincipalNumber() * orbital.getPrincipalNumber();
    xOffset = -xExtent;
    yExtent = xExtent;
    yOffset = -xExtent;
    zExtent = xExtent;
    zOffset = -xExtent;
    Point3f minimum = new Point3f(xOffset, yOffset, zOffset);
    Point3f maximum = new Point3f(xExtent, yExtent, zExtent);
    float radius = minimum.distance(maximum) / 2;

    final float CAMERA_RADIUS = 5;
    radius += CAMERA_RADIUS;
    if (xOffset == Float.POSITIVE_INFINITY || Float.isNaN(radius) || Float.isInfinite(radius) || radius < 10) {
      radius = 10;
    }
    camera.setDistance(radius);
    float fov = 45, hFov = 45, dist, near, far, aspect;
    // tan(22.5°) / 0.8 ≈ 0.518, so a distance of 10.2 places the eye at about 19.7, with near ≈
    // 9.5 and far ≈ 29.9.
    dist = camera.getDistance() / ((float) Math.tan(hFov / 360 * Math.PI) / 0.8f);
    near = Math.max(dist - camera.getDistance(), 0.1f);
    far = dist + camera.getDistance();
    aspect = (float) getWidth() / getHeight();
    // In tall windows the vertical angle is widened, so aspect 0.5 gives 90°.
    if (aspect < 1) {
      fov = hFov / aspect;
    }
    camera.setFieldOfView(fov);
    camera.setNearPlane(near);
    camera.setFarPlane(far);
    camera.setCameraZ(dist);
    camera.getEye().set(0, 0, -dist);
    camera.setTransform(R064Store.FACTORY.makeEye(4, 4));
    if (!Float.isNaN(xOffset) && !Float.isInfinite(xOffset)) {
      // The cube is symmetric, so the center is the origin.
      camera.getCenter().set((xOffset + xExtent) / 2, (yOffset + yExtent) / 2, (zOffset + zExtent) / 2);
    }
    cachedProjectionMode = null;
  }

  @Override
  public final void keyTyped(KeyEvent event) {
  }

  @Override
  public final void keyPressed(KeyEvent event) {
  }

  @Override
  public final void keyReleased(KeyEvent event) {
  }

  @Override
  public final void mouseWheelMoved(MouseWheelEvent event) {
    int zoomDelta = event.getUnitsToScroll();
    if (AppOptions.transformInvertZoom.value) {
      zoomDelta = -zoomDelta;
    }
    // Zoom changes the field of view by one degree per scroll unit. From 45°, three units give
    // 42°, or 48° when inverted, and the result is clamped to 0.1°–179.9°.
    float increased = camera.getFieldOfView() - zoomDelta;
    camera.setFieldOfView(increased < 0.1f ? 0.1f : increased > 179.9f ? 179.9f : increased);
    cachedProjectionMode = null;
    display();
  }

  @Override
  public final void mouseDragged(MouseEvent event) {
    R064Store orientation;
    if (Settings.trackballRotation.value) {
      orientation =
        RotationMatrices.trackball(getWidth() / 2, getHeight() / 2, dragAnchor, event.getPoint(), getWidth() / 8 / AppOptions.transformRotateMod.value);
    } else {
      float dx, dy;
      dx = event.getPoint().x - dragAnchor.x;
      dy = event.getPoint().y - dragAnchor.y;
      // Angle mode scales the drag by the panel size. A 100-pixel drag across an 800-pixel width
      // with modifier 1 passes -1.0.
      orientation =
        RotationMatrices.fromAngles(-dx / getWidth() * 8 * AppOptions.transformRotateMod.value, -dy / getHeight() * 8 * AppOptions.transformRotateMod.value);
    }
    // The new rotation is multiplied on the left of the accumulated transform, and the anchor
    // moves so that each event adds only its own step.
    camera.setTransform(orientation.multiply(camera.getTransform()));
    dragAnchor = event.getPoint();
    display();
  }

  @Override
  public final void mouseMoved(MouseEvent event) {
  }

  @Override
  public final void mouseClicked(MouseEvent event) {
  }

  @Override
  public final void mousePressed(MouseEvent event) {
    dragAnchor = event.getPoint();
  }

  @Override
  public final void mouseReleased(MouseEvent event) {
    dragAnchor = null;
  }

  @Override
  public final void mouseEntered(MouseEvent event) {
  }

  @Override
  public final void mouseExited(MouseEvent event) {
  }

  /**
   * Responds to a resource change.
   *
   * @param resource What changed.
   */
  public final void invalidateCache(Integer resource) {
    // Whatever resource is given, only the projection is marked stale; it is rebuilt on the next
    // display.
    cachedProjectionMode = null;
  }
}
