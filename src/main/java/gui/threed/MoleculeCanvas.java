package gui.threed;

import com.jogamp.opengl.GL2;
import com.jogamp.opengl.GLAutoDrawable;
import com.jogamp.opengl.GLCapabilities;
import com.jogamp.opengl.GLEventListener;
import com.jogamp.opengl.GLProfile;
import com.jogamp.opengl.awt.GLJPanel;
import com.jogamp.opengl.util.awt.AWTGLReadBufferUtil;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.vecmath.Point2f;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

import org.ojalgo.RecoverableCondition;
import org.ojalgo.matrix.store.MatrixStore;
import org.ojalgo.matrix.store.R064Store;
import org.ojalgo.matrix.task.InverterTask;

import unnamed.ActionKeys;
import unnamed.AnaglyphRenderer;
import unnamed.AbstractSurfaceObject;
import unnamed.AnimationTask;
import unnamed.AppInfo;
import unnamed.AppOptions;
import unnamed.BaseCanvasTool;
import unnamed.BufferedMesh;
import unnamed.ButtonBar;
import unnamed.CheckerGrid;
import unnamed.CheckerVolume;
import unnamed.CloseResult;
import unnamed.CopyGrid;
import unnamed.DebugFlags;
import unnamed.DilatePass;
import unnamed.Formats;
import unnamed.FontTexture;
import unnamed.GaussianBlurPass;
import unnamed.GraphicsSetup;
import unnamed.ImageUtil;
import unnamed.KuwaharaBlurPass;
import unnamed.LicenseType;
import unnamed.LightingShader;
import unnamed.MatrixStack;
import unnamed.MedianBlurPass;
import unnamed.MessageContent;
import unnamed.MessageDialog;
import unnamed.MessageType;
import unnamed.NoisePass;
import unnamed.OrientationAxes;
import unnamed.PanController;
import unnamed.PassthroughPass;
import unnamed.PickRenderer;
import unnamed.PixelizeEffect;
import unnamed.PosterizeEffect;
import unnamed.PostProcessPipeline;
import unnamed.Picker;
import unnamed.RippleVolume;
import unnamed.SelectionRenderer;
import unnamed.Settings;
import unnamed.CursorType;
import unnamed.Settings2;
import unnamed.ShaderPass;
import unnamed.ShaderProgram;
import unnamed.ShapeCache;
import unnamed.SharpenEffect;
import unnamed.SigmoidFieldVolume;
import unnamed.SigmoidVolume;
import unnamed.SobelEdgePass;
import unnamed.SpinAnimation;
import unnamed.TextShader;
import unnamed.TextureFramebuffer;
import unnamed.VolumeTexture;
import unnamed.Workspace;

public final class MoleculeCanvas extends GLJPanel implements GLEventListener, KeyListener, MouseListener, MouseMotionListener, MouseWheelListener {

    public static boolean licenseFileExists;

    public static GlInfo glSupport;

    /** Checks the compilation and linking of every shader program and reports problems (-Ddebug.gl=true). */
    public static final boolean debug = Boolean.getBoolean("debug.gl");

    static {
        // This is evaluated once, at class load. A license file added later is not seen.
        MoleculeCanvas.licenseFileExists = Files.exists(ActionKeys.licenseFile);
    }

    private final Workspace app;
    private final ShapeCache scene;
    private final Camera camera;
    private final FontTexture updater;
    private final TextShader primaryRenderer;
    private final LightingShader shaderState;
    private final Picker altShaderState;
    private final PassthroughPass shadowRenderer;
    private final SobelEdgePass silhouetteEffectSlot;
    private final GaussianBlurPass glowEffectSlot;
    private final MedianBlurPass sharpenEffectSlot;
    private final KuwaharaBlurPass edgeEffectSlot;
    private final NoisePass bloomEffectSlot;
    private final PixelizeEffect vignetteEffectSlot;
    private final PosterizeEffect colorGradeEffectSlot;
    private final SharpenEffect depthEffectSlot;
    private final DilatePass toonEffectSlot;
    private final MatrixStack transform;
    private final SelectionRenderer buffers;
    private final PickRenderer pickRenderer;
    private final PanController panController;
    private BufferedImage snapshot;
    private boolean capturing;
    private boolean transparent;
    private int captureHeight;
    private BufferedImage capturedImage;
    private Integer projectionMode;
    private AnimationTask tool;
    private R064Store projectionMatrix;
    private R064Store lightProjection;
    private TextureFramebuffer shadowMap;
    private TextureFramebuffer effectBuffer;
    private PostProcessPipeline occlusionRenderer;
    private AnaglyphRenderer backdropRenderer;
    private OrientationAxes rendererPrimary;
    private OrientationAxes rendererSecondary;
    private VolumeTexture textureEffect;
    private AbstractSurfaceObject activeSurface;
    private float progress;
    private String progressText;

    private static GLCapabilities createCapabilities() {
        final GLProfile profile = GLProfile.get(GLProfile.GL2);
        final GLCapabilities capabilities = new GLCapabilities(profile);
        capabilities.setHardwareAccelerated(true);
        capabilities.setDoubleBuffered(true);
        capabilities.setSampleBuffers(true);
        // The sample count is read once, when the canvas is created. A later change to the setting
        // does not affect an existing canvas.
        capabilities.setNumSamples(Settings2.instance.antialiasingSamples.value);
        // The background is not opaque, so transparent captures can keep alpha.
        capabilities.setBackgroundOpaque(false);
        capabilities.setStencilBits(8);
        return capabilities;
    }

    public final PickRenderer getPicker() {
        return this.pickRenderer;
    }

    public final ShapeCache getScene() {
        return this.scene;
    }

    public MoleculeCanvas(final Workspace app) {
        super(createCapabilities());
        this.scene = new ShapeCache();
        this.camera = new Camera();
        this.updater = new FontTexture();
        this.primaryRenderer = new TextShader();
        this.shaderState = new LightingShader();
        this.altShaderState = new Picker();
        this.shadowRenderer = new PassthroughPass();
        this.silhouetteEffectSlot = new SobelEdgePass();
        this.glowEffectSlot = new GaussianBlurPass();
        this.sharpenEffectSlot = new MedianBlurPass();
        this.edgeEffectSlot = new KuwaharaBlurPass();
        this.bloomEffectSlot = new NoisePass();
        this.vignetteEffectSlot = new PixelizeEffect();
        this.colorGradeEffectSlot = new PosterizeEffect();
        this.depthEffectSlot = new SharpenEffect();
        this.toonEffectSlot = new DilatePass();
        this.transform = new MatrixStack();
        this.progress = -1.0f;
        this.progressText = null;
        this.app = app;
        this.pickRenderer = new PickRenderer(app);
        this.panController = new PanController(app);
        this.tool = new SpinAnimation(app);
        this.buffers = new SelectionRenderer();
        this.addGLEventListener(this);
        this.addMouseListener(this);
        this.addMouseMotionListener(this);
        this.addMouseWheelListener(this);
        this.addKeyListener(this);
        this.setOpaque(true);
        // Tab and Shift+Tab are delivered to keyPressed instead of moving focus away from the
        // canvas.
        this.setFocusTraversalKeysEnabled(false);
        // display swaps buffers itself, and skips the swap for picking and capturing.
        this.setAutoSwapBufferMode(false);
        this.loadScene(null, null);
    }

    @Override
    public final void paint(final Graphics g2) {
        super.paint(g2);
        // While frozen, the still image is drawn instead of the overlays.
        if (this.snapshot != null) {
            g2.drawImage(this.snapshot, 0, 0, this);
        }
        else {
            if (!LicenseType.fromCode().isUnrestricted()) {
                drawTrialWatermark((Graphics2D)g2, this.getWidth(), this.getHeight());
            }
            // The selection outline is drawn only while the select tool is active and has a lasso
            // or both marquee corners.
            if (this.app.getTools().getActiveTool() == this.app.getTools().getSelectTool() && (this.app.getTools().getSelectTool().getLasso() != null || (this.app.getTools().getSelectTool().getMarqueeStart() != null && this.app.getTools().getSelectTool().getMarqueeEnd() != null))) {
                final Graphics2D g3 = (Graphics2D)g2;
                GraphicsSetup.applyRenderingHints(g3);
                // The contrast colour is chosen from the mean of the background's red, green and
                // blue. A mean below 127, e.g. (30, 30, 30), gives white. A mean of 127 or more
                // gives black.
                g3.setColor(((Settings2.instance.backgroundColor.value.getRed() + Settings2.instance.backgroundColor.value.getGreen() + Settings2.instance.backgroundColor.value.getBlue()) / 3 < 127) ? Color.WHITE : Color.BLACK);
                g3.setStroke(new BasicStroke(2.0f));
                switch (this.app.getTools().getSelectTool().getMode()) {
                    case LASSO: {
                        g3.draw(this.app.getTools().getSelectTool().getLasso());
                        break;
                    }
                    case RECT_MARQUEE: {
                        final Point p0 = this.app.getTools().getSelectTool().getMarqueeStart();
                        final Point p2 = this.app.getTools().getSelectTool().getMarqueeEnd();
                        // The corners are normalized, so a marquee dragged in any direction draws
                        // with a positive width and height.
                        final int minX = Math.min(p0.x, p2.x);
                        final int maxX = Math.max(p0.x, p2.x);
                        final int minY = Math.min(p0.y, p2.y);
                        final int maxY = Math.max(p0.y, p2.y);
                        g3.drawRect(minX, minY, maxX - minX, maxY - minY);
                        break;
                    }
                }
            }
            // The active tool must be a BaseCanvasTool. The same cast appears in mouseExited and
            // renderScene.
            if (((BaseCanvasTool)this.app.getTools().getActiveTool()).isCapsLockDrag()) {
                final Graphics2D g3 = (Graphics2D)g2;
                GraphicsSetup.applyRenderingHints(g3);
                g3.setColor(((Settings2.instance.backgroundColor.value.getRed() + Settings2.instance.backgroundColor.value.getGreen() + Settings2.instance.backgroundColor.value.getBlue()) / 3 < 127) ? Color.WHITE : Color.BLACK);
                final String message = "caps lock";
                g3.setFont(Settings.getFont(10.0f));
                g3.drawString(message, 37.0f, 19.0f + ((float)Formats.measure(g3, message, g3.getFont()).getHeight() / 2.0f));
                g3.drawRoundRect(10, 10, 22, 19, 4, 4);
                g3.fillRoundRect(13, 15, 16, 11, 4, 4);
                g3.fillRoundRect(17, 13, 8, 4, 4, 4);
                g3.setColor(Settings2.instance.backgroundColor.value);
                g3.setStroke(new BasicStroke(2.0f));
                g3.drawOval(17, 16, 8, 8);
            }
            if (this.progress >= 0.0f) {
                final Graphics2D g3 = (Graphics2D)g2;
                GraphicsSetup.applyRenderingHints(g3);
                g3.setStroke(new BasicStroke(4.0f));
                g3.setColor(((Settings2.instance.backgroundColor.value.getRed() + Settings2.instance.backgroundColor.value.getGreen() + Settings2.instance.backgroundColor.value.getBlue()) / 3 < 127) ? Color.WHITE : Color.BLACK);
                final int radius = 20;
                final int diameter = 40;
                // The bar is at most 350 wide and leaves 20 on each side otherwise. Width 500
                // gives 350 at x 75. Width 300 gives 260 at x 20.
                final int workingSize = Math.min(this.getWidth() - diameter, 350);
                final int offsetx = (this.getWidth() - workingSize) / 2;
                g3.drawRoundRect(offsetx, this.getHeight() / 2 - radius / 2, workingSize, radius, radius, radius);
                if (this.progress > 0.0f) {
                    final int progressWidth = Math.round(workingSize * this.progress);
                    g3.fillRoundRect(offsetx, this.getHeight() / 2 - radius / 2, progressWidth, radius, radius, radius);
                    // The square covers the rounded right end of the filled part, so only the left
                    // end is rounded. At progress 0.5 on a 350 bar, the fill is 175 wide.
                    g3.fillRect(offsetx + progressWidth - radius, this.getHeight() / 2 - radius / 2, radius, radius);
                }
                if (this.progressText != null) {
                    g3.setFont(Settings.getFont(13.0f));
                    final Dimension size = Formats.measure(g3, this.progressText, g3.getFont());
                    g3.drawString(this.progressText, (this.getWidth() - (float)size.getWidth()) / 2.0f, (this.getHeight() + (float)size.getHeight()) / 2.0f + 30.0f);
                }
            }
        }
    }

    public static void drawTrialWatermark(final Graphics2D g2, final int width, final int height) {
        GraphicsSetup.applyRenderingHints(g2);
        g2.setFont(Settings.getFont(13.0f));
        final Dimension sizeName = Formats.measure(g2, "ChemDoodle 3D Trial", g2.getFont());
        final Dimension sizeWeb = Formats.measure(g2, "www.molecule-viewer.example", g2.getFont());
        final Dimension sizeMessage = Formats.measure(g2, "This message is removed upon activation.", g2.getFont());
        final AffineTransform t = g2.getTransform();
        // The text block scales to fit both ways. For example, width 800 with a message 250 wide
        // gives 800 / 300 ≈ 2.67, unless the height limit is smaller.
        final double scale = Math.min(width / (sizeMessage.getWidth() + 50.0), height / (2.0 * sizeMessage.getHeight()));
        g2.translate(width / 2, height / 2);
        g2.scale(scale, scale);
        g2.setColor(((Settings2.instance.backgroundColor.value.getRed() + Settings2.instance.backgroundColor.value.getGreen() + Settings2.instance.backgroundColor.value.getBlue()) / 3 < 127) ? new Color(255, 255, 255, 100) : new Color(0, 0, 0, 100));
        g2.drawString("ChemDoodle 3D Trial", -(float)(sizeName.getWidth() / 2.0), -1.5f * (float)sizeWeb.getHeight());
        g2.drawString("www.molecule-viewer.example", -(float)(sizeWeb.getWidth() / 2.0), (float)sizeWeb.getHeight() / 2.0f);
        g2.drawString("This message is removed upon activation.", -(float)(sizeMessage.getWidth() / 2.0), (float)(sizeWeb.getHeight() / 2.0 + sizeMessage.getHeight() + 10.0));
        // The saved transform is restored, so later drawing is not scaled or moved.
        g2.setTransform(t);
    }

    @Override
    public final void display(final GLAutoDrawable drawable) {
        if (!this.isVisible()) {
            return;
        }
        // While the progress overlay is shown (progress 0 or more), no GL frame is drawn. Only
        // paint's overlay updates.
        if (this.progress >= 0.0f) {
            return;
        }
        // Hover is recomputed only outside a pick, because a pick render would update it with
        // half-drawn state.
        if (this.app.getModel().getHover().isChanged() && !this.pickRenderer.isPicking()) {
            this.app.updateHover();
            this.app.getModel().getHover().setChanged(false);
        }
        final GL2 gl = drawable.getGL().getGL2();
        // The picking shader is used both for real picks and for the debug view that shows pick
        // colours on screen.
        final boolean altShader = this.pickRenderer.isPicking() || AppOptions.debugRenderPicker.value;
        if (Settings2.instance.antialiasing.value && !altShader) {
            gl.glEnable(32925);
        }
        else {
            gl.glDisable(32925);
        }
        final ShaderProgram shader = altShader ? this.altShaderState : this.shaderState;
        shader.use(gl);
        if (this.projectionMode == null) {
            this.updateProjection();
        }
        shader.setProjection(gl, this.projectionMatrix);
        this.transform.loadIdentity();
        this.transform.translate(this.camera.eye.x, this.camera.eye.y, this.camera.eye.z);
        this.transform.multiplyRight(this.camera.transform);
        this.transform.translate(-this.camera.center.x, -this.camera.center.y, -this.camera.center.z);
        shader.setModelView(gl, this.transform.getMatrix());
        if (this.scene.getEnabled()) {
            this.scene.createMeshes(gl);
        }
        else if (this.scene.getLabel().getResolution() != Settings2.instance.labelDetail.value) {
            this.scene.createLabel(gl);
        }
        if (altShader) {
            if (this.pickRenderer.isPicking()) {
                this.pickRenderer.prepareBuffer(gl);
            }
            // A white clear is the background colour of the pick render. Normal frames clear with
            // alpha 0, so the background can stay transparent in captures.
            gl.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
        }
        else {
            // The pick buffer is prepared and then unbound, so the normal frame is drawn to the
            // default target.
            this.pickRenderer.prepareBuffer(gl);
            this.pickRenderer.unbindBuffer(gl);
            gl.glClearColor(Settings2.instance.backgroundColor.value.getRed() / 255.0f, Settings2.instance.backgroundColor.value.getGreen() / 255.0f, Settings2.instance.backgroundColor.value.getBlue() / 255.0f, 0.0f);
        }
        gl.glClear(16640);
        if (altShader) {
            this.pickRenderer.render(gl, shader, this.scene, this.transform);
        }
        else if (AppOptions.effect3dAnaglyphs.value) {
            this.backdropRenderer.render(gl, this.shaderState, this.getWidth(), this.getHeight());
        }
        else {
            this.renderScene(gl);
        }
        // During a pick, the buffers are never swapped, so pick colours never reach the screen.
        // Auto-swap is off for this reason.
        if (!this.pickRenderer.isPicking()) {
            if (this.capturing) {
                gl.glFlush();
                gl.glBindFramebuffer(36008, 0);
                gl.glReadBuffer(0);
                final AWTGLReadBufferUtil util = new AWTGLReadBufferUtil(GLProfile.get("GL2"), !this.transparent);
                this.capturedImage = util.readPixelsToBufferedImage(gl, true);
            }
            else {
                this.swapBuffers();
            }
        }
    }

    public final void renderScene(final GL2 gl) {
        this.shaderState.setUniforms(gl);
        MatrixStore iTransform = null;
        try {
            iTransform = InverterTask.R064.invert(this.camera.transform);
        }
        catch (RecoverableCondition e) {
            e.printStackTrace();
        }
        // A post effect value of 1 means none. Any other value renders the scene into the
        // offscreen target, which effectPass then draws.
        if (Settings2.instance.postEffect.value != 1) {
            if (this.effectBuffer == null) {
                this.effectBuffer = new TextureFramebuffer(gl, 2);
            }
            this.effectBuffer.resize(gl, this.getWidth(), this.getHeight());
            this.effectBuffer.start(gl);
            TextureFramebuffer.setDrawBuffer(gl, 0);
            gl.glDisable(32925);
            gl.glClear(16640);
        }
        if (Settings2.instance.shadows.value || AppOptions.debugRenderShadowMap.value) {
            if (this.shadowMap == null) {
                this.shadowMap = new TextureFramebuffer(gl, 0);
            }
            final int shadowMapSize = (int)Math.round(Settings2.instance.shadowMapResolution.value / DebugFlags.displayScale);
            this.shadowMap.resize(gl, shadowMapSize, shadowMapSize);
            final Dimension smSize = this.shadowMap.getSize();
            // orthographic light frustum fitted around the camera distance
            final double fovy = 0.39269908169872414;
            final float tan = (float)Math.tan(fovy);
            final float lightZ = this.camera.getDistance() / (tan / 0.8f);
            final float lightNear = Math.max(lightZ - this.camera.getDistance(), 0.1f);
            final float lightFar = lightZ + this.camera.getDistance();
            final float fov = tan * lightZ;
            this.lightProjection = MatrixStack.ortho(-fov, fov, -fov, fov, lightNear, lightFar);
            final Vector3f light = new Vector3f(this.camera.projection.floatValue(0, 0), this.camera.projection.floatValue(1, 0), this.camera.projection.floatValue(2, 0));
            light.normalize();
            Vector3f up;
            // When the light points straight along +y, the usual up vector would be parallel to
            // the view direction and lookAt would be degenerate, so z is used as up.
            if (light.y == 1.0f) {
                up = new Vector3f(0.0f, 0.0f, 1.0f);
            }
            else {
                up = new Vector3f(0.0f, 1.0f, 0.0f);
            }
            light.scale(this.camera.cameraZ);
            final MatrixStack lightMatrix = new MatrixStack(MatrixStack.lookAt(light, new Vector3f(), up));
            lightMatrix.multiplyRight(this.camera.transform);
            lightMatrix.translate(-this.camera.center.x, -this.camera.center.y, -this.camera.center.z);
            this.shaderState.setLightProjectionMatrix(gl, this.lightProjection);
            // While capturing, the shadow map from the previous display is reused and not rendered
            // again at the capture size.
            if (!this.capturing) {
                gl.glViewport(0, 0, smSize.width, smSize.height);
                this.shaderState.setShadowMode(gl, 1);
                this.shadowMap.start(gl);
                gl.glClear(256);
                // Culling is switched only for the depth-only pass. The value restored afterwards
                // is the one init sets, so the main pass still culls as usual.
                gl.glCullFace(1028);
                this.app.getRenderer().renderScene(gl, this.shaderState, this.scene, lightMatrix, this.camera, iTransform);
                gl.glCullFace(1029);
                gl.glFlush();
                TextureFramebuffer.stop(gl);
                // The viewport is restored in device pixels, matching what reshape sets when the
                // display scale is not 1.
                gl.glViewport(0, 0, (int)Math.round(this.getWidth() * DebugFlags.displayScale), (int)Math.round(this.getHeight() * DebugFlags.displayScale));
            }
            this.shaderState.setShadowMode(gl, 2);
            this.shaderState.setShadowIntensity(gl, Settings2.instance.shadowIntensity.value);
            this.shaderState.setShadowSmooth(gl, Settings2.instance.shadowSmoothing.value);
            this.shaderState.setShadowMapSize(gl, smSize.width, smSize.height);
            try {
                // This maps from the current model-view space into light clip space: light
                // projection times light view times the inverse model-view.
                this.shaderState.setLightProjectionMatrix(gl, this.lightProjection.multiply(lightMatrix.getMatrix().multiply(InverterTask.R064.invert(this.transform.getMatrix()))));
            }
            catch (RecoverableCondition e2) {
                e2.printStackTrace();
            }
            this.shadowMap.bindFirstTexture(gl);
        }
        // This debug view draws the shadow map over the screen and returns, so none of the later
        // scene passes run. Compare mode is turned off only while the depth values are sampled as
        // plain texture values.
        if (AppOptions.debugRenderShadowMap.value) {
            this.shaderState.setShadowMode(gl, 0);
            LightingShader.unbind(gl);
            this.shadowRenderer.use(gl);
            gl.glDisable(32925);
            gl.glTexParameteri(GL2.GL_TEXTURE_2D, GL2.GL_TEXTURE_COMPARE_MODE, GL2.GL_NONE);
            final BufferedMesh triangle = this.scene.getTriangle();
            triangle.bindAttributes(gl, this.shadowRenderer);
            triangle.draw(gl);
            triangle.unbindAttributes(gl, this.shadowRenderer);
            gl.glTexParameteri(GL2.GL_TEXTURE_2D, GL2.GL_TEXTURE_COMPARE_MODE, GL2.GL_COMPARE_REF_TO_TEXTURE);
            PassthroughPass.unbind(gl);
            TextureFramebuffer.unbindTexture(gl);
            return;
        }
        this.shaderState.setAlpha(gl, 1.0f);
        this.shaderState.setVariableColors(gl, false);
        this.shaderState.setGammaInverted(gl, Settings2.instance.gamma.value);
        // The volume texture is built only while none is set. After that it stays, even when the
        // setting changes, until setVolumeTexture replaces it.
        if (this.textureEffect == null && Settings2.instance.volumeTexture.value != 0) {
            final int size = Settings2.instance.volumeTextureSize.value;
            switch (Settings2.instance.volumeTexture.value) {
                case 1: {
                    this.textureEffect = new CheckerGrid(size);
                    break;
                }
                case 2: {
                    this.textureEffect = new CheckerVolume(size);
                    break;
                }
                case 3: {
                    this.textureEffect = new SigmoidVolume(size);
                    break;
                }
                case 4: {
                    this.textureEffect = new CopyGrid(size);
                    break;
                }
                case 5: {
                    this.textureEffect = new SigmoidFieldVolume(size);
                    break;
                }
                case 6: {
                    this.textureEffect = new RippleVolume(size);
                    break;
                }
            }
        }
        this.shaderState.setTexture3dEnabled(gl, this.textureEffect != null);
        if (this.textureEffect != null) {
            if (!this.textureEffect.isUploaded()) {
                this.textureEffect.upload(gl);
            }
            // The volume texture is bound on a separate unit. The active unit is then switched
            // back, so later texture binds do not replace it.
            gl.glActiveTexture(33986);
            this.textureEffect.bind(gl);
            gl.glActiveTexture(33984);
            this.shaderState.setTextureColor(gl, Settings2.instance.textureColor.value);
            this.shaderState.setTextureScale(gl, Settings2.instance.textureScale.value);
            this.shaderState.setTextureOpacity(gl, Settings2.instance.textureOpacity.value);
            this.shaderState.setTextureSpread(gl, Settings2.instance.textureSpread.value);
            try {
                this.shaderState.setInverseModelView(gl, InverterTask.R064.invert(this.transform.getMatrix()));
            }
            catch (RecoverableCondition e3) {
                e3.printStackTrace();
            }
        }
        if (Settings2.instance.shadingModel.value == 2) {
            this.shaderState.setShadingLevels(gl, Settings2.instance.shadingLevels.value);
        }
        this.shaderState.setShaderType(gl, Settings2.instance.shadingModel.value);
        this.shaderState.setLightDirection(gl, this.camera.getProjection().floatValue(0, 0), this.camera.getProjection().floatValue(1, 0), this.camera.getProjection().floatValue(2, 0));
        this.shaderState.setLightSpecularColor(gl, Settings2.instance.specularColor.value);
        this.shaderState.setShininess(gl, Settings2.instance.shininess.value);
        this.shaderState.setAmbientIntensity(gl, Settings2.instance.ambientIntensity.value);
        this.shaderState.setFogMode(gl, Settings2.instance.fogMode.value);
        if (Settings2.instance.fogMode.value > 0) {
            this.shaderState.setFogColor(gl, Settings2.instance.fogColor.value);
            this.shaderState.setFogStart(gl, Settings2.instance.fogStart.value);
            this.shaderState.setFogEnd(gl, Settings2.instance.fogEnd.value);
            this.shaderState.setFogDensity(gl, Settings2.instance.fogDensity.value);
        }
        boolean[] flags;
        // The pipeline path can leave another program bound, so the lighting shader is made
        // current again before the remaining passes.
        if (PostProcessPipeline.isPostProcessingEnabled()) {
            gl.glDisable(32925);
            flags = this.occlusionRenderer.renderFrame(gl, iTransform, this.shaderState, this.shadowRenderer, this.shadowMap, this.getWidth(), this.getHeight());
            this.shaderState.use(gl);
        }
        else {
            flags = this.app.getRenderer().renderWithFlags(gl, this.shaderState, this.scene, this.transform, this.camera, iTransform);
            // Shadow sampling is turned off here only on the direct path. The pipeline path
            // handles its own shadow map.
            if (Settings2.instance.shadows.value && this.shadowMap != null) {
                this.shaderState.setShadowMode(gl, 0);
                TextureFramebuffer.unbindTexture(gl);
            }
        }
        if (this.app.getWidgetManager() != null) {
            this.app.getWidgetManager().getSequencePanel().render(gl, this.shaderState, this.scene, this.transform);
            this.app.getWidgetManager().getHistoryPanel().drawSymmetry(gl, this.shaderState, this.scene, this.transform, iTransform);
        }
        // A null flag array means no extra passes are drawn.
        if (flags != null) {
            this.app.getRenderer().renderPasses(flags, gl, this.shaderState, this.scene, this.buffers, this.transform, iTransform);
        }
        if (this.effectBuffer != null && Settings2.instance.postEffect.value != 1) {
            LightingShader.unbind(gl);
            ShaderPass effectPass = null;
            switch (Settings2.instance.postEffect.value) {
                case 2: {
                    effectPass = this.silhouetteEffectSlot;
                    break;
                }
                case 3: {
                    effectPass = this.glowEffectSlot;
                    break;
                }
                case 4: {
                    effectPass = this.sharpenEffectSlot;
                    break;
                }
                case 5: {
                    effectPass = this.edgeEffectSlot;
                    break;
                }
                case 6: {
                    effectPass = this.vignetteEffectSlot;
                    break;
                }
                case 7: {
                    effectPass = this.colorGradeEffectSlot;
                    break;
                }
                case 8: {
                    effectPass = this.depthEffectSlot;
                    break;
                }
                case 9: {
                    effectPass = this.toonEffectSlot;
                    break;
                }
                case 10: {
                    effectPass = this.bloomEffectSlot;
                    break;
                }
            }
            // Values outside 2 to 10 pick no pass. The offscreen target is then only stopped.
            if (effectPass == null) {
                TextureFramebuffer.stop(gl);
            }
            else {
                if (!effectPass.isCreated()) {
                    effectPass.create(gl);
                }
                effectPass.render(gl, this.effectBuffer, this.scene);
            }
            this.shaderState.use(gl);
        }
        if (this.textureEffect != null) {
            this.shaderState.setTexture3dEnabled(gl, false);
            VolumeTexture.unbind(gl);
        }
        gl.glEnable(32925);
        if (this.app.getTools() != null) {
            ((BaseCanvasTool)this.app.getTools().getActiveTool()).render(gl, this.shaderState, this.scene, this.transform, iTransform);
        }
        R064Store orientProj = null;
        if (Settings2.instance.axesMode.value != -1) {
            // Fog is turned off while the orientation axes are drawn and is restored from the
            // setting afterwards.
            this.shaderState.setFogMode(gl, 0);
            switch (Settings2.instance.axesMode.value) {
                case 0: {
                    gl.glDisable(2929);
                    orientProj = this.rendererPrimary.buildProjection(this.getWidth(), this.getHeight(), Settings2.instance.projectionType.value);
                    this.shaderState.setProjection(gl, orientProj);
                    this.rendererPrimary.render(gl, this.shaderState, this.scene, this.transform, this.camera);
                    gl.glEnable(2929);
                    break;
                }
                case 1: {
                    orientProj = this.rendererSecondary.buildProjection(this.getWidth(), this.getHeight(), Settings2.instance.projectionType.value);
                    this.shaderState.setProjection(gl, orientProj);
                    this.rendererSecondary.render(gl, this.shaderState, this.scene, new MatrixStack(), this.camera);
                    break;
                }
            }
            this.shaderState.setFogMode(gl, Settings2.instance.fogMode.value);
        }
        LightingShader.unbind(gl);
        // The overlay renderer gets the axes projection, which stays null when axes are off.
        this.app.getRenderer().render(gl, this.primaryRenderer, this.updater, this.scene, this.transform, this.projectionMatrix, this.camera, orientProj, this.rendererSecondary, this.rendererPrimary);
    }

    // Renders once at the requested size and reads the frame back into an image.
    public final BufferedImage renderImage(final int width, final int height, final boolean trans) {
        if (AppOptions.saveImageCompatibilityMode.value) {
            return ImageUtil.captureComponent(this);
        }
        final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Sizes beyond the screen ask first. Declining falls back to a plain component capture.
        if (width > screenSize.width || height > screenSize.height) {
            final MessageDialog dialog = new MessageDialog(MessageType.QUESTION_YES_NO, new MessageContent("Large Image Size", "The image size (" + width + "," + height + ") is larger than your screen and your graphics card may not be able to handle it, leading to corrupted images and may require you to restart the application. Continue?"), this.app.getWindow().getFrame(), null);
            dialog.show();
            if (dialog.getResult() != CloseResult.YES) {
                return ImageUtil.captureComponent(this);
            }
        }
        this.transparent = trans;
        // Freeze before resizing, so paint shows the still image and not the resized frames in
        // between.
        this.setFrozen(true);
        final int oldWidth = this.getWidth();
        final int oldHeight = this.getHeight();
        this.captureHeight = height;
        this.reshape(0, 0, width, this.captureHeight);
        this.display();
        // The first display runs at the new size with capturing off, so it fills the shadow map
        // that the capture pass reuses. The shadow pass is skipped while capturing. The second
        // display reads the pixels back instead of swapping buffers.
        this.capturing = true;
        this.display();
        this.capturing = false;
        this.setFrozen(false);
        // Restore the old size and draw once more, so the visible canvas matches the component
        // again. The returned image was already read while capturing was true.
        this.reshape(0, 0, oldWidth, oldHeight);
        this.display();
        return this.capturedImage;
    }

    @Override
    public final void dispose(final GLAutoDrawable arg0) {
    }

    @Override
    public final void init(final GLAutoDrawable drawable) {
        if (!this.isVisible()) {
            return;
        }
        final GL2 gl = drawable.getGL().getGL2();
        // GL support is probed once per process. Later canvases reuse the result, and the dialogs
        // appear only the first time. init continues after them either way.
        if (MoleculeCanvas.glSupport == null) {
            MoleculeCanvas.glSupport = new GlInfo(gl);
            if (!MoleculeCanvas.glSupport.getSupportsGL2()) {
                final MessageDialog dialog = new MessageDialog(MessageType.ERROR, new MessageContent("OpenGL 2 Not Supported!", AppInfo.current.getName() + " requires OpenGL 2 support. This computer does not have OpenGL 2 support."), this.app.getWindow().getFrame(), null);
                dialog.show();
            }
            if (!MoleculeCanvas.glSupport.getSupportsGL21()) {
                final MessageDialog dialog = new MessageDialog(MessageType.WARNING, new MessageContent("OpenGL 2.1 Not Supported!", "While this computer supports OpenGL 2, it does not have the latest OpenGL 2.1 update available, and issues with this application may occur."), this.app.getWindow().getFrame(), null);
                dialog.show();
            }
            if (MoleculeCanvas.licenseFileExists) {
                MoleculeCanvas.glSupport.printSummary();
            }
        }
        gl.glClearDepth(1.0);
        gl.glEnable(2929);
        gl.glDepthFunc(515);
        gl.glEnable(2884);
        gl.glCullFace(1029);
        this.shaderState.create(gl);
        this.altShaderState.create(gl);
        this.primaryRenderer.create(gl);
        this.shadowRenderer.create(gl);
        this.occlusionRenderer = new PostProcessPipeline(this.app, gl);
        this.backdropRenderer = new AnaglyphRenderer(this.app, gl);
        this.rendererPrimary = new OrientationAxes(0, gl);
        this.rendererSecondary = new OrientationAxes(1, gl);
    }

    @Override
    public final void reshape(final GLAutoDrawable drawable, final int x, final int y, final int width, final int h) {
        if (!this.isVisible()) {
            return;
        }
        final GL2 gl = drawable.getGL().getGL2();
        // A zero height is treated as 1, so the viewport is never empty.
        final int height = (h == 0) ? 1 : h;
        if (DebugFlags.nativeScaling || DebugFlags.displayScale == 1.0) {
            gl.glViewport(0, 0, width, height);
        }
        else {
            gl.glViewport(0, 0, (int)Math.round(width * DebugFlags.displayScale), (int)Math.round(height * DebugFlags.displayScale));
        }
        // Clearing the mode forces updateProjection to rebuild, because it returns early while a
        // mode is set.
        this.projectionMode = null;
        this.updateProjection();
    }

    // Rebuilds the perspective or orthographic projection after it was invalidated.
    private void updateProjection() {
        if (this.projectionMode != null) {
            return;
        }
        // The ratio is the component's width over its height, e.g. 800 x 400 gives 2.0.
        final float ratio = this.getWidth() / (float)this.getHeight();
        if (Settings2.instance.projectionType.value == 0) {
            this.projectionMode = 0;
            this.projectionMatrix = MatrixStack.perspective(this.camera.getFieldOfView(), ratio, this.camera.getNearPlane(), this.camera.getFarPlane());
        }
        else {
            this.projectionMode = 1;
            final float orthoY = this.camera.screenSizeAt(ratio);
            final float orthoX = orthoY / ratio;
            this.projectionMatrix = MatrixStack.ortho(-orthoY, orthoY, -orthoX, orthoX, this.camera.getNearPlane(), this.camera.getFarPlane());
        }
        // A NaN projection refits the camera to the scene through loadScene.
        if (Double.isNaN(this.projectionMatrix.get(0, 0))) {
            this.loadScene(null, null);
        }
        this.pickRenderer.refresh();
    }

    @Override
    public final void mouseDragged(final MouseEvent e) {
        this.app.getTools().getActiveTool().mouseDragged(e);
    }

    @Override
    public final void mouseMoved(final MouseEvent e) {
        this.app.getTools().getActiveTool().mouseMoved(e);
    }

    @Override
    public final void mouseClicked(final MouseEvent e) {
    }

    @Override
    public final void mouseEntered(final MouseEvent e) {
    }

    @Override
    public final void mouseExited(final MouseEvent e) {
        // Hover is cleared on exit only when the active tool allows it.
        if (((BaseCanvasTool)this.app.getTools().getActiveTool()).clearsHoverOnExit()) {
            this.app.getModel().getHover().setObject(null);
        }
    }

    @Override
    public final void mousePressed(final MouseEvent e) {
        // Focus is taken on every press, so key events reach the active tool.
        this.requestFocusInWindow();
        // The context menu is shown only when a menu bar exists. Otherwise the press goes on to
        // the checks below.
        if (ButtonBar.isPopupTrigger(e) && this.app.getWindow().getMenuBar() != null) {
            this.app.getTools().getActiveTool().showPopup(e);
        }
        else if (e.getClickCount() == 2) {
            this.app.getTools().getActiveTool().mouseDoubleClicked(e);
        }
        else {
            this.app.getTools().getActiveTool().mousePressed(e);
        }
    }

    @Override
    public final void mouseReleased(final MouseEvent e) {
        this.app.getTools().getActiveTool().mouseReleased(e);
    }

    @Override
    public final void mouseWheelMoved(final MouseWheelEvent e) {
        this.app.getTools().getActiveTool().mouseWheelMoved(e);
    }

    @Override
    public final void keyPressed(final KeyEvent e) {
        this.app.getTools().getActiveTool().keyPressed(e);
    }

    @Override
    public final void keyReleased(final KeyEvent e) {
        this.app.getTools().getActiveTool().keyReleased(e);
    }

    @Override
    public final void keyTyped(final KeyEvent e) {
        this.app.getTools();
    }

    public final void refresh() {
        // The projection is forced to rebuild, for example after the projection type changes, and
        // the menu's radio item is synced to the setting.
        this.projectionMode = null;
        this.display();
        if (this.app.getWindow().getMenuBar() != null) {
            if (Settings2.instance.projectionType.value == 1) {
                this.app.getWindow().getMenuBar().getView().getProjectionMenu().getOrthographicItem().setSelected(true);
            }
            else {
                this.app.getWindow().getMenuBar().getView().getProjectionMenu().getPerspectiveItem().setSelected(true);
            }
        }
    }

    public final Camera getCamera() {
        return this.camera;
    }

    /**
     * The projection and scene meshes are marked for rebuild and the font reloaded. Nothing is
     * drawn until the next display.
     */
    public final void resetView() {
        this.projectionMode = null;
        this.scene.setEnabled(true);
        this.updater.reloadFont();
    }

    private void setFrozen(final boolean frozen) {
        this.snapshot = (frozen ? ImageUtil.captureView(this, 1.0) : null);
    }

    public final AnimationTask getTool() {
        return this.tool;
    }

    public final void setTool(final AnimationTask tool) {
        this.tool = tool;
    }

    public final void reload() {
        this.loadScene(null, null);
    }

    /**
     * When both lists are null, the model's atoms, loose atoms and surfaces are used. If only one
     * is null, it is passed on as null and labels stay null.
     */
    public final void loadScene(ArrayList items, ArrayList points) {
        ArrayList labels = null;
        if (items == null && points == null) {
            items = this.app.getModel().getAtoms();
            labels = this.app.getModel().getLooseAtoms();
            points = this.app.getModel().getSurfaces();
        }
        this.camera.fitToBounds(items, labels, points, this.getWidth(), this.getHeight());
        // The refit moves the camera, so the projection must be rebuilt.
        this.projectionMode = null;
    }

    public final FontTexture getUpdater() {
        return this.updater;
    }

    public final PanController getInteraction() {
        return this.panController;
    }

    /**
     * A negative progress hides the overlay and lets GL frames draw again. 0 shows an empty bar.
     * The canvas redraws at once.
     */
    public final void setProgress(final float progress, final String progressText) {
        this.progress = progress;
        this.progressText = progressText;
        this.display();
    }

    public final R064Store getProjectionMatrix() {
        return this.projectionMatrix;
    }

    public final MatrixStack getTransform() {
        return this.transform;
    }

    /**
     * Each point is transformed by projection times model-view and divided by w. Normalized x -1
     * to 1 maps to 0 to width. Normalized y +1 maps to screen y 0 and -1 maps to height. For
     * example, ndcX 0 gives width / 2.
     */
    public final ArrayList project(final ArrayList arrayList) {
        final ArrayList<Point2f> points = new ArrayList<Point2f>(arrayList.size());
        final MatrixStore totalTransform = this.projectionMatrix.multiply(this.transform.getMatrix());
        // The list must hold only Point3f. The result holds one Point2f per input, in the same
        // order.
        for (final Point3f point : (ArrayList<Point3f>)arrayList) {
            final MatrixStore p = totalTransform.multiply(R064Store.FACTORY.column(new Comparable[] { point.x, point.y, point.z, 1 }));
            final float ndcX = (float)(p.doubleValue(0, 0) / p.doubleValue(3, 0));
            final float ndcY = (float)(p.doubleValue(1, 0) / p.doubleValue(3, 0));
            final float screenX = (ndcX + 1.0f) / 2.0f * this.getWidth();
            final float screenY = (ndcY - 1.0f) / -2.0f * this.getHeight();
            points.add(new Point2f(screenX, screenY));
        }
        return points;
    }

    // Maps a screen point back into model space; a depth of 0 takes the depth of the reference point.
    public final Point3f unproject(final int sx, final int sy, Point3f compare, double windowZ) {
        // The model-view is rebuilt the same way display builds it, so unprojecting works before
        // the first frame or after invalidation.
        if (this.projectionMode == null || Double.isNaN(this.projectionMatrix.get(0, 0)) || Double.isNaN((double)this.transform.getMatrix().get(0, 0))) {
            this.updateProjection();
            this.transform.loadIdentity();
            this.transform.translate(this.camera.eye.x, this.camera.eye.y, this.camera.eye.z);
            this.transform.multiplyRight(this.camera.transform);
            this.transform.translate(-this.camera.center.x, -this.camera.center.y, -this.camera.center.z);
        }
        MatrixStore m = this.projectionMatrix.multiply(this.transform.getMatrix());
        // windowZ is the normalized depth, in the same range as x and y, and not the 0 to 1 window
        // depth. 0 means take the depth of compare, or of the origin when compare is null. If that
        // depth is NaN, 0.5 is used.
        if (windowZ == 0.0) {
            if (compare == null) {
                compare = new Point3f();
            }
            final MatrixStore p = m.multiply(R064Store.FACTORY.column(new Comparable[] { compare.x, compare.y, compare.z, 1 }));
            windowZ = p.doubleValue(2, 0) / p.doubleValue(3, 0);
            if (Double.isNaN(windowZ)) {
                windowZ = 0.5;
            }
        }
        // Screen to normalized: x 0 to width maps to -1 to 1. y is flipped, so sy 0 maps to +1.
        final float normalX = 2.0f * sx / this.getWidth() - 1.0f;
        final float normalY = -(2.0f * sy / this.getHeight() - 1.0f);
        final MatrixStore v1 = R064Store.FACTORY.column(new Comparable[] { normalX, normalY, windowZ, 1 });
        MatrixStore inverse = null;
        try {
            inverse = InverterTask.R064.invert(m);
        }
        catch (RecoverableCondition e) {
            e.printStackTrace();
        }
        final MatrixStore v2 = inverse.multiply(v1);
        // Dividing by w undoes the perspective. With an orthographic projection, w stays 1.
        return new Point3f((float)(v2.doubleValue(0, 0) / v2.doubleValue(3, 0)), (float)(v2.doubleValue(1, 0) / v2.doubleValue(3, 0)), (float)(v2.doubleValue(2, 0) / v2.doubleValue(3, 0)));
    }

    public final void setVolumeTexture(final VolumeTexture textureEffect) {
        this.textureEffect = textureEffect;
    }

    public final VolumeTexture getVolumeTexture() {
        return this.textureEffect;
    }

    /**
     * @return the surface shown in the view besides the surfaces of the scene, or null
     */
    public final AbstractSurfaceObject getActiveSurface() {
        return this.activeSurface;
    }

    /**
     * Shows on this canvas the drawing cursor that the appearance preferences name ({@link Settings#drawingCursor}).
     *
     * @throws IOException if there is no cursor image of that name
     */
    public final void reloadCursors() throws IOException {
        // The first cursor whose name equals the setting is used. The setting is compared as
        // stored, with case significant.
        for (final Cursor cursor : new Cursor[] {CursorType.POINTER, CursorType.CROSSHAIR, CursorType.PENCIL, CursorType.CIRCLE_LARGE, CursorType.CIRCLE_MEDIUM}) {
            if (cursor.getName().equals(Settings.drawingCursor.value)) {
                this.setCursor(cursor);
                return;
            }
        }
        throw new IOException("There is no cursor named " + Settings.drawingCursor.value + ".");
    }
}
