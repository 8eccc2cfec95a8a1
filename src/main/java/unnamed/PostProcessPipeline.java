/*
 * Runs a deferred post-processing chain: renders the scene into several G-buffer targets, applies
 * the enabled screen-space effects and draws the last image with the caller's passthrough program.
 * Each target is an AtomPair of a TextureFramebuffer (first) and the program that writes it
 * (second), created on the first renderFrame; the constructor prepares the noise and file
 * textures. Every effect runs as beginPass, optional drawWithTextures, then endPass, and later
 * passes sample earlier targets by texture-unit order. Depth test, depth writes and blending are
 * changed for the passes and restored before renderFrame returns the main render's flags.
 */
package unnamed;

import com.jogamp.opengl.GL2;

import gui.threed.Camera;

import java.awt.Dimension;

import org.ojalgo.matrix.store.MatrixStore;
import org.ojalgo.matrix.store.R064Store;

public final class PostProcessPipeline {
    private final Workspace workspace;
    /**
     * Its sample points are regenerated each frame the ambient pass runs, and its texture is bound
     * on unit 2 of that pass.
     */
    private final NoiseTexture noiseTexture = new NoiseTexture();
    /**
     * Sampled on unit 3 by the outline pass and on unit 1 by the depth-of-field pass.
     */
    private final FileTexture colorNoiseTexture = new FileTexture("color-noise.png");
    private final FileTexture smokeTexture = new FileTexture("smoke.png");
    /**
     * The search and area textures feed the SMAA weights program on units 2 and 1; only the area
     * texture is uploaded with linear filtering in the constructor.
     */
    private final FileTexture smaaSearchTexture = new FileTexture("smaa_search.png");
    private final FileTexture smaaAreaTexture = new FileTexture("smaa_area.png");

    /**
     * All targets stay null until the first renderFrame builds them.
     */
    private AtomPair baseTarget;
    /**
     * Has no program; renderFrame fills it with the caller's main shader, and the composite
     * samples it on unit 1.
     */
    private AtomPair depthTarget;
    private AtomPair sceneTarget;
    private AtomPair normalTarget;
    /**
     * Receives the outline program's output, sampled on unit 4 of the composite.
     */
    private AtomPair blurMapTarget;
    /**
     * Receives the composite (LightingShader2) image, the input to depth of field or
     * anti-aliasing.
     */
    private AtomPair edgeTarget;
    private AtomPair noiseTarget;

    /**
     * Raw SSAO output; shadeTarget holds its blurred version, sampled on unit 3 of the composite.
     */
    private AtomPair ambientTarget;
    private AtomPair shadeTarget;

    /**
     * In field order these hold the box blur, dilate, depth-of-field, FXAA, SMAA edge, SMAA weight
     * and SMAA blend programs; renderFrame shows which image each receives.
     */
    private AtomPair smaaEdgeTarget;
    private AtomPair smaaWeightTarget;
    private AtomPair shadowTarget;
    private AtomPair sharpenTarget;
    private AtomPair smaaBlendTarget;
    private AtomPair bloomTarget;

    private AtomPair outputTarget;

    /**
     * Needs the GL context current, because it creates and uploads every texture resource
     * immediately, before the first renderFrame.
     */
    public PostProcessPipeline(Workspace workspace, GL2 gl) {
        this.workspace = workspace;

        noiseTexture.createTexture(gl);
        colorNoiseTexture.bind(gl);
        smokeTexture.bind(gl);
        smaaSearchTexture.bind(gl);
        smaaAreaTexture.uploadWithFilter(gl, GL2.GL_LINEAR);
    }

    /**
     * Binds the program (creating it on first use), optionally uploads a projection, sizes and
     * starts the target, then clears colour attachment 0 with whatever clear colour is current, so
     * callers set glClearColor before calling.
     */
    private static void beginPass(AtomPair targetProgram, GL2 gl, int width, int height, R064Store projection) {
        if(targetProgram.getSecond() != null) {
            if(!((ShaderProgram) targetProgram.getSecond()).isCreated()) ((ShaderProgram) targetProgram.getSecond()).create(gl);
            ((ShaderProgram) targetProgram.getSecond()).use(gl);
        }
        if(projection != null) {
            ((ShaderProgram) targetProgram.getSecond()).setProjection(gl, projection);
        }
        ((TextureFramebuffer) targetProgram.getFirst()).resize(gl, width, height);
        ((TextureFramebuffer) targetProgram.getFirst()).start(gl);
        TextureFramebuffer.setDrawBuffer(gl, 0);
        gl.glClear(GL2.GL_COLOR_BUFFER_BIT);
    }

    /**
     * Sets the dimension and sampler uniforms, then binds each id to the unit matching its
     * argument position, e.g. the third id goes to GL_TEXTURE2; it draws nothing itself, endPass
     * does. The program must be a DeferredShader already in use from beginPass.
     */
    private static void drawWithTextures(AtomPair targetProgram, GL2 gl, Dimension viewportSize, int... textureIds) {
        ((DeferredShader) targetProgram.getSecond()).setDimension(gl, viewportSize.width, viewportSize.height);
        ((DeferredShader) targetProgram.getSecond()).setUniforms(gl);

        for(int id = 0; id < textureIds.length; id++) {
            int textureId = textureIds[id];
            gl.glActiveTexture(switch(id) {
                case 0 -> GL2.GL_TEXTURE0;
                case 1 -> GL2.GL_TEXTURE1;
                case 2 -> GL2.GL_TEXTURE2;
                case 3 -> GL2.GL_TEXTURE3;
                case 4 -> GL2.GL_TEXTURE4;
                case 5 -> GL2.GL_TEXTURE5;
                case 6 -> GL2.GL_TEXTURE6;
                case 7 -> GL2.GL_TEXTURE7;
                case 8 -> GL2.GL_TEXTURE8;
                case 9 -> GL2.GL_TEXTURE9;
                // Positions past 9 fall back to unit 0 and replace the first binding; current
                // callers pass at most five ids.
                default -> GL2.GL_TEXTURE0;
            });
            gl.glBindTexture(GL2.GL_TEXTURE_2D, textureId);
        }
        // Restores unit 0 as the active unit for whatever binds textures next.
        gl.glActiveTexture(GL2.GL_TEXTURE0);
    }

    /**
     * Draws the full-screen triangle only when drawTriangle is true; otherwise the target keeps
     * just the clear colour from beginPass, which is how a disabled effect yields a flat image.
     * Then it stops the target and unbinds the program if there is one.
     */
    private void endPass(AtomPair targetProgram, GL2 gl, boolean drawTriangle) {
        if(drawTriangle) {
            BufferedMesh triangle = workspace.getWindow().getCanvas().getScene().getTriangle();
            triangle.bindAttributes(gl, (ShaderProgram) targetProgram.getSecond());
            triangle.draw(gl);
            triangle.unbindAttributes(gl, (ShaderProgram) targetProgram.getSecond());
        }
        gl.glFlush();
        TextureFramebuffer.stop(gl);
        if(targetProgram.getSecond() != null) ShaderProgram.unbind(gl);
    }

    /**
     * model1 is the main lighting shader for the lit scene, framebuffer an optional texture source
     * used only with shadows on, pass the program that draws the final image, and the viewport
     * size sizes every target. Returns the flags from renderWithFlags.
     */
    public final boolean[] renderFrame(GL2 gl, MatrixStore model, LightingShader model1, PassthroughPass pass, TextureFramebuffer framebuffer, int viewportWidth, int viewportHeight) {
        LightingShader shader1 = model1;
        GL2 gl1 = gl;

        // render targets and their programs are created on the first frame
        if(edgeTarget == null) {
            LightingShader.unbind(gl1);

            // Only the G-buffer programs are created here because they are used directly;
            // beginPass creates the other programs lazily.
            baseTarget   = new AtomPair(new TextureFramebuffer(gl1, 0), new GbufferDepthProgram());
            ((LightingShader) baseTarget.getSecond()).create(gl1);
            // The program slot is null because the caller's shader fills this target without going
            // through beginPass.
            depthTarget  = new AtomPair(new TextureFramebuffer(gl1, 1, GL2.GL_UNSIGNED_BYTE, GL2.GL_RGBA, -1, GL2.GL_NEAREST), null);
            // Position and normal targets use 32-bit float RGBA so values outside 0..1 are stored
            // unclamped.
            sceneTarget  = new AtomPair(new TextureFramebuffer(gl1, 1, GL2.GL_FLOAT, GL2.GL_RGBA32F, GL2.GL_RGBA, GL2.GL_NEAREST), new PositionGBufferPass());
            ((LightingShader) sceneTarget.getSecond()).create(gl1);
            normalTarget = new AtomPair(new TextureFramebuffer(gl1, 1, GL2.GL_FLOAT, GL2.GL_RGBA32F, GL2.GL_RGBA, GL2.GL_NEAREST), new NormalGBufferPass());
            ((LightingShader) normalTarget.getSecond()).create(gl1);
            noiseTarget  = new AtomPair(new TextureFramebuffer(gl1, 1, GL2.GL_FLOAT, GL2.GL_RGBA, -1, GL2.GL_NEAREST), new FogShader());
            ambientTarget = new AtomPair(new TextureFramebuffer(gl1, 1, GL2.GL_FLOAT, GL2.GL_RGBA, -1, GL2.GL_NEAREST), new SsaoProgram());
            shadeTarget   = new AtomPair(new TextureFramebuffer(gl1, 1, GL2.GL_FLOAT, GL2.GL_RGBA, -1, GL2.GL_NEAREST), new SsaoBlurProgram());
            blurMapTarget = new AtomPair(new TextureFramebuffer(gl1, 1, GL2.GL_UNSIGNED_BYTE,  GL2.GL_RGBA, -1, GL2.GL_NEAREST), new OutlineProgram());
            edgeTarget = new AtomPair(new TextureFramebuffer(gl1, 1, GL2.GL_FLOAT, GL2.GL_RGBA, -1, GL2.GL_LINEAR), new LightingShader2());

            smaaEdgeTarget   = new AtomPair(new TextureFramebuffer(gl1, 1, GL2.GL_FLOAT,         GL2.GL_RGBA, -1, GL2.GL_NEAREST), new BoxBlurPass());
            smaaWeightTarget = new AtomPair(new TextureFramebuffer(gl1, 1, GL2.GL_FLOAT,         GL2.GL_RGBA, -1, GL2.GL_NEAREST), new DilatePass());
            shadowTarget     = new AtomPair(new TextureFramebuffer(gl1, 1, GL2.GL_FLOAT,         GL2.GL_RGBA, -1, GL2.GL_LINEAR), new DepthOfFieldShader());
            sharpenTarget    = new AtomPair(new TextureFramebuffer(gl1, 1, GL2.GL_FLOAT,         GL2.GL_RGBA, -1, GL2.GL_NEAREST), new FxaaShader());
            smaaBlendTarget  = new AtomPair(new TextureFramebuffer(gl1, 1, GL2.GL_UNSIGNED_BYTE, GL2.GL_RGBA, -1, GL2.GL_LINEAR), new SmaaEdgesPass());
            bloomTarget      = new AtomPair(new TextureFramebuffer(gl1, 1, GL2.GL_UNSIGNED_BYTE, GL2.GL_RGBA, -1, GL2.GL_LINEAR), new SmaaWeightsPass());
            outputTarget     = new AtomPair(new TextureFramebuffer(gl1, 1, GL2.GL_UNSIGNED_BYTE, GL2.GL_RGBA, -1, GL2.GL_LINEAR), new SmaaBlendPass());

            // Rebinds the caller's shader, unbound at the start of this block, before it renders
            // the scene.
            shader1.use(gl1);
        }

        Camera camera = workspace.getWindow().getCanvas().getCamera();
        R064Store projectionMatrix = workspace.getWindow().getCanvas().getProjectionMatrix();
        MatrixStack worldStack = workspace.getWindow().getCanvas().getTransform();
        ShapeCache shapeCache = workspace.getWindow().getCanvas().getScene();
        Camera camera1 = workspace.getWindow().getCanvas().getCamera();

        boolean[] renderFlags;

        posMapPass:
        {
            // No target has been started yet, so this draws into whichever framebuffer is bound at
            // this point.
            workspace.getRenderer().renderScene(gl1, shader1, shapeCache, worldStack, camera1, model);
            gl1.glFlush();

            ((TextureFramebuffer) depthTarget.getFirst()).resize(gl1, viewportWidth, viewportHeight);
            ((TextureFramebuffer) depthTarget.getFirst()).start(gl1);
            TextureFramebuffer.setDrawBuffer(gl1, 0);
            // Pixels not covered by geometry stay (0, 0, 0, 0) in this target.
            gl1.glClearColor(0f, 0f, 0f, 0f);
            gl1.glClear(GL2.GL_COLOR_BUFFER_BIT | GL2.GL_DEPTH_BUFFER_BIT);

            // The optional framebuffer's first texture is bound for the main shader only when
            // shadows are on and one was passed; the cleanup below uses the same condition and
            // also resets the shadow mode to 0.
            if (Settings2.instance.shadows.value && framebuffer != null) {
                framebuffer.bindFirstTexture(gl1);
            }

            // These flags are what renderFrame returns.
            renderFlags = workspace.getRenderer().renderWithFlags(gl1, shader1, shapeCache, worldStack, camera1, model);
            gl1.glFlush();
            TextureFramebuffer.stop(gl1);

            if (Settings2.instance.shadows.value && framebuffer != null) {
                shader1.setShadowMode(gl1, 0);
                TextureFramebuffer.unbindTexture(gl1);
            }
            LightingShader.unbind(gl1);

            ((LightingShader) baseTarget.getSecond()).use(gl1);
            ((LightingShader) baseTarget.getSecond()).setProjection(gl1, projectionMatrix);
            ((TextureFramebuffer) baseTarget.getFirst()).resize(gl1, viewportWidth, viewportHeight);
            ((TextureFramebuffer) baseTarget.getFirst()).start(gl1);
            gl1.glClear(GL2.GL_DEPTH_BUFFER_BIT);
            workspace.getRenderer().renderScene(gl1, (LightingShader) baseTarget.getSecond(), shapeCache, worldStack, camera1, model);
            gl1.glFlush();
            TextureFramebuffer.stop(gl1);
            LightingShader.unbind(gl1);

            ((LightingShader) sceneTarget.getSecond()).use(gl1);
            ((LightingShader) sceneTarget.getSecond()).setProjection(gl1, projectionMatrix);
            ((TextureFramebuffer) sceneTarget.getFirst()).resize(gl1, viewportWidth, viewportHeight);
            ((TextureFramebuffer) sceneTarget.getFirst()).start(gl1);
            TextureFramebuffer.setDrawBuffer(gl1, 0);
            gl1.glClear(GL2.GL_COLOR_BUFFER_BIT | GL2.GL_DEPTH_BUFFER_BIT);
            workspace.getRenderer().renderScene(gl1, (LightingShader) sceneTarget.getSecond(), shapeCache, worldStack, camera1, model);
            gl1.glFlush();
            TextureFramebuffer.stop(gl1);
            LightingShader.unbind(gl1);

            ((LightingShader) normalTarget.getSecond()).use(gl1);
            ((LightingShader) normalTarget.getSecond()).setProjection(gl1, projectionMatrix);
            ((TextureFramebuffer) normalTarget.getFirst()).resize(gl1, viewportWidth, viewportHeight);
            ((TextureFramebuffer) normalTarget.getFirst()).start(gl1);
            TextureFramebuffer.setDrawBuffer(gl1, 0);
            gl1.glClear(GL2.GL_COLOR_BUFFER_BIT | GL2.GL_DEPTH_BUFFER_BIT);
            workspace.getRenderer().renderScene(gl1, (LightingShader) normalTarget.getSecond(), shapeCache, worldStack, camera1, model);
            gl1.glFlush();
            TextureFramebuffer.stop(gl1);
            LightingShader.unbind(gl1);
        }

        // Read after sceneTarget was resized above; every later pass sends it as its dimension
        // uniform.
        Dimension viewportSize = ((TextureFramebuffer) sceneTarget.getFirst()).getSize();
        // Screen-space passes need no depth and blend with premultiplied-alpha factors (ONE,
        // ONE_MINUS_SRC_ALPHA); all of this is undone after the final draw.
        gl1.glDisable(GL2.GL_DEPTH_TEST);
        gl1.glDepthMask(false);
        gl1.glEnable(GL2.GL_BLEND);
        gl1.glBlendFunc(GL2.GL_ONE, GL2.GL_ONE_MINUS_SRC_ALPHA);
        gl1.glClearColor(0f, 0f, 0f, 0f);

        // This block spans every screen-space pass down to the final draw.
        ambientPass: {
            // The SSAO pass is the only one given the projection matrix.
            beginPass(ambientTarget, gl, viewportWidth, viewportHeight, workspace.getWindow().getCanvas().getProjectionMatrix());
            if(Settings2.instance.ambientOcclusion.value) {
                // The configured sample count is regenerated every frame before being uploaded as
                // the kernel.
                noiseTexture.generatePoints(Settings2.instance.ambientOcclusionSamples.value);
                ((SsaoProgram) ambientTarget.getSecond()).setSampleKernel(gl, noiseTexture.getPoints());
                ((SsaoProgram) ambientTarget.getSecond()).setKernelRadius(gl, Settings2.instance.ambientOcclusionRadius.value);
                ((SsaoProgram) ambientTarget.getSecond()).setPower(gl, Settings2.instance.ambientOcclusionPower.value);
                // Units: 0 positions, 1 normals, 2 noise.
                drawWithTextures(ambientTarget, gl, viewportSize,
                        ((TextureFramebuffer) sceneTarget.getFirst()).getTextureIds()[0],
                        ((TextureFramebuffer) normalTarget.getFirst()).getTextureIds()[0],
                        noiseTexture.getTextureId());
            }
            endPass(ambientTarget, gl, Settings2.instance.ambientOcclusion.value);

            // A white clear means that with ambient occlusion off the untouched blur target holds
            // 1.0 in every channel when the composite samples it.
            gl1.glClearColor(1f, 1f, 1f, 1f);
            beginPass(shadeTarget, gl, viewportWidth, viewportHeight, null);
            if(Settings2.instance.ambientOcclusion.value) {
                ((SsaoBlurProgram) shadeTarget.getSecond()).setBlurReach(gl, Settings2.instance.ambientOcclusionBlurReach.value);
                // Units: 0 raw SSAO, 1 baseTarget.
                drawWithTextures(shadeTarget, gl, viewportSize,
                        ((TextureFramebuffer) ambientTarget.getFirst()).getTextureIds()[0],
                        ((TextureFramebuffer) baseTarget.getFirst()).getTextureIds()[0]);
            }
            endPass(shadeTarget, gl, Settings2.instance.ambientOcclusion.value);

            // Back to transparent black, so a disabled outline leaves a fully transparent target.
            gl1.glClearColor(0f, 0f, 0f, 0f);
            beginPass(blurMapTarget, gl, viewportWidth, viewportHeight, null);
            // Thickness is doubled for type 0 only, e.g. a setting of 1.5 sends 3.0 for type 0 and
            // 1.5 for any other type; type 0 takes the normal and depth thresholds, other types
            // the far/near thickness and min/max thresholds.
            if(Settings2.instance.outline.value) {
                ((OutlineProgram) blurMapTarget.getSecond()).setNearFar(gl, camera.getNearPlane(), camera.getFarPlane());
                ((OutlineProgram) blurMapTarget.getSecond()).setType(gl, Settings2.instance.outlineType.value);
                ((OutlineProgram) blurMapTarget.getSecond()).setThickness(gl, Settings2.instance.outlineThickness.value * (Settings2.instance.outlineType.value == 0? 2 : 1));
                ((OutlineProgram) blurMapTarget.getSecond()).setNoiseScale(gl, Settings2.instance.outlineNoiseScale.value);

                if(Settings2.instance.outlineType.value == 0) {
                    ((OutlineProgram) blurMapTarget.getSecond()).setTraceParams(gl,
                            Settings2.instance.outlineNormalThreshold.value,
                            Settings2.instance.outlineDepthThreshold.value);
                }
                else {
                    ((OutlineProgram) blurMapTarget.getSecond()).setArtisticParams(gl,
                            Settings2.instance.outlineFarThickness.value,
                            Settings2.instance.outlineNearThickness.value,
                            Settings2.instance.outlineMinThreshold.value,
                            Settings2.instance.outlineMaxThreshold.value);
                }
                // Units: 0 normals, 1 baseTarget, 2 positions, 3 colour noise.
                drawWithTextures(blurMapTarget, gl, viewportSize,
                        ((TextureFramebuffer) normalTarget.getFirst()).getTextureIds()[0],
                        ((TextureFramebuffer) baseTarget.getFirst()).getTextureIds()[0],
                        ((TextureFramebuffer) sceneTarget.getFirst()).getTextureIds()[0],
                        colorNoiseTexture.getTextureId());
            }
            endPass(blurMapTarget, gl, Settings2.instance.outline.value);

            // The composite clears to the background colour, converting 0–255 channels to 0–1,
            // e.g. (51, 102, 255) becomes (0.2, 0.4, 1.0) with alpha 1; this clear colour also
            // stays for the final clear unless SMAA runs.
            gl1.glClearColor(((float) Settings2.instance.backgroundColor.value.getRed()) / 255f, ((float) Settings2.instance.backgroundColor.value.getGreen()) / 255f, ((float) Settings2.instance.backgroundColor.value.getBlue()) / 255f, 1f);
            beginPass(edgeTarget, gl, viewportWidth, viewportHeight, null);

            ((LightingShader2) edgeTarget.getSecond()).setOutlineColor(gl, Settings2.instance.outlineColor.value);
            // Units: 0 positions, 1 lit scene from depthTarget, 2 noiseTarget, 3 blurred AO, 4
            // outline.
            drawWithTextures(edgeTarget, gl, viewportSize,
                    ((TextureFramebuffer) sceneTarget.getFirst()).getTextureIds()[0],
                    ((TextureFramebuffer) depthTarget.getFirst()).getTextureIds()[0],
                    ((TextureFramebuffer) noiseTarget.getFirst()).getTextureIds()[0],
                    ((TextureFramebuffer) shadeTarget.getFirst()).getTextureIds()[0],
                    ((TextureFramebuffer) blurMapTarget.getFirst()).getTextureIds()[0]);

            // Always drawn, so edgeTarget holds the composited image even when every optional
            // effect is off.
            endPass(edgeTarget, gl, true);

            // shadowTexture always names the newest finished image; each optional stage below
            // reads it and then points it at its own target. The local smokeTexture is a
            // framebuffer that hides the field of that name.
            TextureFramebuffer shadowTexture = (TextureFramebuffer) edgeTarget.getFirst(), smokeTexture;
            if(Settings2.instance.depthOfField.value) {
                // Box blur and dilate are ShaderPass programs, so instead of drawWithTextures the
                // input is bound as the first texture before beginPass and released after endPass,
                // and size, separation and dimension are sent directly.
                shadowTexture.bindFirstTexture(gl);
                beginPass(smaaEdgeTarget, gl, viewportWidth, viewportHeight, null);
                ((BoxBlurPass) smaaEdgeTarget.getSecond()).setSize(gl, Settings2.instance.depthOfFieldBlurSize.value);
                ((BoxBlurPass) smaaEdgeTarget.getSecond()).setSeparation(gl, Settings2.instance.depthOfFieldBlurSeparation.value);
                ((BoxBlurPass) smaaEdgeTarget.getSecond()).setDimension(gl, viewportSize.width, viewportSize.height);
                endPass(smaaEdgeTarget, gl, true);
                TextureFramebuffer.unbindTexture(gl);

                smokeTexture = (TextureFramebuffer) smaaEdgeTarget.getFirst();
                // Dilation runs only for a positive size; with 0 the depth-of-field pass reads the
                // plain blur.
                if(Settings2.instance.depthOfFieldDilateSize.value > 0) {
                    ((TextureFramebuffer) smaaEdgeTarget.getFirst()).bindFirstTexture(gl);
                    beginPass(smaaWeightTarget, gl, viewportWidth, viewportHeight, null);
                    ((DilatePass) smaaWeightTarget.getSecond()).setSize(gl, Settings2.instance.depthOfFieldDilateSize.value);
                    ((DilatePass) smaaWeightTarget.getSecond()).setSeparation(gl, Settings2.instance.depthOfFieldDilateSeparation.value);
                    ((DilatePass) smaaWeightTarget.getSecond()).setDimension(gl, viewportSize.width, viewportSize.height);
                    endPass(smaaWeightTarget, gl, true);
                    TextureFramebuffer.unbindTexture(gl);
                    smokeTexture = (TextureFramebuffer) smaaWeightTarget.getFirst();
                }

                // Units: 0 positions, 1 colour noise, 2 sharp composite, 3 blurred and possibly
                // dilated image; its output becomes the newest image.
                beginPass(shadowTarget, gl, viewportWidth, viewportHeight, null);
                ((DepthOfFieldShader) shadowTarget.getSecond()).setNearFar(gl, camera.getNearPlane(), camera.getFarPlane());
                ((DepthOfFieldShader) shadowTarget.getSecond()).setFocusRange(gl, Settings2.instance.focusRangeStart.value, Settings2.instance.focusRangeEnd.value);
                drawWithTextures(shadowTarget, gl, viewportSize,
                        ((TextureFramebuffer) sceneTarget.getFirst()).getTextureIds()[0],
                        colorNoiseTexture.getTextureId(),
                        shadowTexture.getTextureIds()[0],
                        smokeTexture.getTextureIds()[0]);

                endPass(shadowTarget, gl, true);
                shadowTexture = (TextureFramebuffer) shadowTarget.getFirst();
            }

            // Anti-aliasing runs only when deferred antialiasing is on, and any method other than
            // 1 takes the FXAA branch.
            if(Settings2.instance.deferredAntialias.value) {
                // mode 1 selects SMAA
                if(Settings2.instance.antialiasMethod.value == 1) {
                    gl1.glClearColor(0f, 0f, 0f, 1f);
                    // Clear to opaque black and overwrite blending (ONE, ZERO) so the SMAA targets
                    // store exactly what each shader outputs.
                    gl1.glBlendFunc(GL2.GL_ONE, GL2.GL_ZERO);

                    // Edge detection reads the newest image on unit 0 with fixed threshold 0.1 and
                    // contrast 2.0, writing smaaBlendTarget.
                    beginPass(smaaBlendTarget, gl, viewportWidth, viewportHeight, null);
                    ((SmaaEdgesPass) smaaBlendTarget.getSecond()).setThreshold(gl, 0.1f);
                    ((SmaaEdgesPass) smaaBlendTarget.getSecond()).setContrast(gl, 2.0f);
                    ((SmaaEdgesPass) smaaBlendTarget.getSecond()).setBackground(gl, Settings2.instance.backgroundColor.value);
                    drawWithTextures(smaaBlendTarget, gl, viewportSize, shadowTexture.getTextureIds()[0]);
                    endPass(smaaBlendTarget, gl, true);

                    // Weights read the edges on unit 0, the area and search lookups on units 1 and
                    // 2, with 16 search steps, writing bloomTarget.
                    beginPass(bloomTarget, gl, viewportWidth, viewportHeight, null);
                    ((SmaaWeightsPass) bloomTarget.getSecond()).setSearchSteps(gl, 16);
                    drawWithTextures(bloomTarget, gl, viewportSize,
                            ((TextureFramebuffer) smaaBlendTarget.getFirst()).getTextureIds()[0],
                            smaaAreaTexture.getTextureId(),
                            smaaSearchTexture.getTextureId());
                    endPass(bloomTarget, gl, true);

                    // The blend reads the weights on unit 0 and the pre-SMAA image on unit 1, so
                    // shadowTexture must not be reassigned before this pass.
                    beginPass(outputTarget, gl, viewportWidth, viewportHeight, null);
                    drawWithTextures(outputTarget, gl, viewportSize,
                            ((TextureFramebuffer) bloomTarget.getFirst()).getTextureIds()[0],
                            shadowTexture.getTextureIds()[0]);
                    endPass(outputTarget, gl, true);

                    shadowTexture = (TextureFramebuffer) outputTarget.getFirst();

                    // After SMAA the final clear below uses white instead of the background
                    // colour, and the final draw blends colour with (SRC_ALPHA,
                    // ONE_MINUS_SRC_ALPHA) instead of the (ONE, ONE_MINUS_SRC_ALPHA) set before
                    // the ambient pass.
                    gl1.glClearColor(1f, 1f, 1f, 1f);
                    gl1.glBlendFuncSeparate(GL2.GL_SRC_ALPHA, GL2.GL_ONE_MINUS_SRC_ALPHA, GL2.GL_ONE, GL2.GL_ONE_MINUS_SRC_ALPHA);
                }
                else /* use FXAA */ {
                    // FXAA runs once on the newest image with fixed tuning constants and writes
                    // sharpenTarget, which becomes the newest image.
                    beginPass(sharpenTarget, gl, viewportWidth, viewportHeight, null);
                    ((FxaaShader) sharpenTarget.getSecond()).setEdgeThresholdMax(gl, 0.125f);
                    ((FxaaShader) sharpenTarget.getSecond()).setEdgeThresholdMin(gl, 0.0312f);
                    ((FxaaShader) sharpenTarget.getSecond()).setSearchSteps(gl, 64);
                    ((FxaaShader) sharpenTarget.getSecond()).setSearchThreshold(gl, 0.25f);
                    ((FxaaShader) sharpenTarget.getSecond()).setSubpixCap(gl, 1.0f);
                    ((FxaaShader) sharpenTarget.getSecond()).setSubpixTrim(gl, 0.0f);
                    drawWithTextures(sharpenTarget, gl, viewportSize, shadowTexture.getTextureIds()[0]);
                    endPass(sharpenTarget, gl, true);
                    shadowTexture = (TextureFramebuffer) sharpenTarget.getFirst();
                }
            }

            // This clears whichever framebuffer is current after the last stop, using the
            // background colour from the composite step or white when the SMAA branch ran.
            gl1.glClear(GL2.GL_COLOR_BUFFER_BIT | GL2.GL_DEPTH_BUFFER_BIT);
            // The caller's passthrough program copies the newest image using the scene's
            // full-screen triangle.
            shadowTexture.bindFirstTexture(gl1);
            pass.use(gl1);
            BufferedMesh triangle = workspace.getWindow().getCanvas().getScene().getTriangle();
            triangle.bindAttributes(gl1, pass);
            triangle.draw(gl1);
            triangle.unbindAttributes(gl1, pass);
            PassthroughPass.unbind(gl1);
            TextureFramebuffer.unbindTexture(gl1);
        }
        // Restores blending off, depth testing and depth writes for the scene renders that follow.
        gl1.glDisable(GL2.GL_BLEND);
        gl1.glEnable(GL2.GL_DEPTH_TEST);
        gl1.glDepthMask(true);

        return renderFlags;
    }

    /**
     * True when any of the four listed effects is on; anti-aliasing alone does not count, e.g.
     * only deferredAntialias set gives false.
     */
    public static boolean isPostProcessingEnabled() {
        return Settings2.instance.postProcessing.value || Settings2.instance.ambientOcclusion.value || Settings2.instance.outline.value || Settings2.instance.depthOfField.value;
    }
}
