/*
 * Finds the object under a screen point by colour picking. Each selectable surface, atom, electron
 * and bond is drawn into an offscreen framebuffer in its own flat colour, and a map from that
 * colour's RGB value back to the object turns a read pixel into a Renderable. prepareBuffer binds
 * the framebuffer before render draws the pass. pick reuses the last read image while its four
 * category flags match the previous call; otherwise it sets readPending and redraws the canvas,
 * and the pass that sees the flag reads the pixel at the point and keeps the whole image for later
 * picks.
 */
package unnamed;

import com.jogamp.opengl.GL2;
import com.jogamp.opengl.util.awt.AWTGLReadBufferUtil;

import java.awt.Color;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public final class PickRenderer {
    /**
     * Keys are Color.getRGB values, alpha included, assigned by nextPickColor; the map is emptied
     * whenever clearPickMap runs.
     */
    private final HashMap objectsByColor;
    private final Workspace context;
    private HashSet visibleObjects;
    private Point pickPoint;
    private Renderable pickedObject;
    private BufferedImage pickBuffer;
    // The picture of the last pick, kept for Debug > View Picker Cache when a refresh clears the buffer
    private BufferedImage cacheImage;
    /**
     * Counters for the next pick colour, used as red, green and blue in that order.
     */
    private int colorLow;
    private int colorMid;
    private int colorHigh;
    /**
     * True only while pick forces a redraw; it tells render to keep the map and read the pixels
     * back.
     */
    private boolean readPending;
    private boolean renderMolecules;
    private boolean renderElectrons;
    private boolean renderBonds;
    private boolean renderSurfaces;
    /**
     * Category flags of the previous pick call, compared to decide whether the cached image still
     * fits the request.
     */
    private boolean lastFlag0;
    private boolean lastFlag1;
    private boolean lastFlag2;
    private boolean lastFlag3;
    private TextureFramebuffer pickRenderBuffer;

    public PickRenderer(Workspace context) {
        this.objectsByColor = new HashMap();
        this.context = context;
    }

    /**
     * Creates the single framebuffer on first use, resizes it to the canvas size on every call,
     * then starts rendering into it.
     */
    public final void prepareBuffer(GL2 gl) {
        if (this.pickRenderBuffer == null) {
            this.pickRenderBuffer = new TextureFramebuffer(gl, 1);
        }

        this.pickRenderBuffer.resize(gl, this.context.getWindow().getCanvas().getWidth(), this.context.getWindow().getCanvas().getHeight());
        this.pickRenderBuffer.start(gl);
    }

    public final void render(GL2 gl, ShaderProgram dfShader, ShapeCache shapeCache, MatrixStack view) {
        // A normal frame restarts numbering from the first colour; during a pick, pick has already
        // cleared the map, so it is not cleared again here.
        if (!this.readPending) {
            this.clearPickMap();
        }

        // Each object is drawn in its own flat color so that a pixel read identifies it
        if (this.renderSurfaces || AppOptions.debugRenderPicker.value) {
            // Transparent surfaces go first with depth writes off, so anything drawn after them
            // covers their colour even from behind.
            gl.glDepthMask(false);

            for (AbstractSurfaceObject surface : (ArrayList<AbstractSurfaceObject>) this.context.getModel().getSurfaces()) {
                // A null visibleObjects set allows every object; the electrons below are not
                // filtered by it.
                if (surface.isTransparent() && (this.visibleObjects == null || this.visibleObjects.contains(surface))) {
                    dfShader.setDiffuseColor(gl, this.nextPickColor(surface));
                    surface.renderOverlay(gl, dfShader, shapeCache, view);
                }
            }

            gl.glDepthMask(true);
        }

        if (this.renderMolecules || AppOptions.debugRenderPicker.value) {
            shapeCache.getBody().bindAttributes(gl, dfShader);

            for (RenderableAtom atom : (ArrayList<RenderableAtom>) this.context.getModel().getAtoms()) {
                if (!atom.isStereoVisible() && (this.visibleObjects == null || this.visibleObjects.contains(atom))) {
                    dfShader.setDiffuseColor(gl, this.nextPickColor(atom));
                    atom.renderOverlay(gl, dfShader, shapeCache, view);
                }
            }

            shapeCache.getBody().unbindAttributes(gl, dfShader);
        }

        if (this.renderElectrons || AppOptions.debugRenderPicker.value) {
            shapeCache.getSphere().bindAttributes(gl, dfShader);

            for (RenderableAtom atom : (ArrayList<RenderableAtom>) this.context.getModel().getAtoms()) {
                for (ElectronRenderable electron : (ArrayList<ElectronRenderable>) atom.getElectrons()) {
                    dfShader.setDiffuseColor(gl, this.nextPickColor(electron));
                    electron.renderOverlay(gl, dfShader, shapeCache, view);
                }
            }

            shapeCache.getSphere().unbindAttributes(gl, dfShader);
        }

        if (this.renderBonds || AppOptions.debugRenderPicker.value) {
            shapeCache.getLineA().bindAttributes(gl, dfShader);

            for (BondRenderable bond : (ArrayList<BondRenderable>) this.context.getModel().getBonds()) {
                if (this.visibleObjects != null && !this.visibleObjects.contains(bond)) {
                    continue;
                }

                dfShader.setDiffuseColor(gl, this.nextPickColor(bond));
                bond.renderOverlay(gl, dfShader, shapeCache, view);
            }

            shapeCache.getLineA().unbindAttributes(gl, dfShader);
        }

        if (this.renderSurfaces || AppOptions.debugRenderPicker.value) {
            for (AbstractSurfaceObject surface : (ArrayList<AbstractSurfaceObject>) this.context.getModel().getSurfaces()) {
                if (!surface.isTransparent() && (this.visibleObjects == null || this.visibleObjects.contains(surface))) {
                    dfShader.setDiffuseColor(gl, this.nextPickColor(surface));
                    surface.renderOverlay(gl, dfShader, shapeCache, view);
                }
            }
        }

        ShaderProgram.unbind(gl);
        if (this.readPending) {
            gl.glFlush();
            // The whole pass is saved as an image, left in OpenGL row order, for cached picks and
            // for the picker cache view.
            this.pickBuffer = new AWTGLReadBufferUtil(gl.getGLProfile(), false).readPixelsToBufferedImage(gl, false);
            this.cacheImage = this.pickBuffer;
            if (this.pickPoint != null) {
                FloatBuffer buffer = FloatBuffer.allocate(4);
                // Reads one pixel as RGBA floats (6408 is GL_RGBA, 5126 is GL_FLOAT). The point is
                // scaled by displayScale, and y is measured from the bottom edge because OpenGL
                // rows start there: height 600, y 100 and scale 2 give row 1000.
                gl.glReadPixels((int)Math.round(this.pickPoint.x * DebugFlags.displayScale), (int)Math.round((this.context.getWindow().getCanvas().getHeight() - this.pickPoint.y) * DebugFlags.displayScale), 1, 1, 6408, 5126, buffer);
                float[] pixel = buffer.array();
                // Converting the floats back through Color rebuilds the same packed RGB key that
                // was stored when the colour was assigned.
                int pick = new Color(pixel[0], pixel[1], pixel[2]).getRGB();
                this.pickedObject = (Renderable)this.objectsByColor.get(pick);
            }

            TextureFramebuffer.stop(gl);
        }

    }

    /**
     * A pick with the same flags as the last one and a cached image is answered from that image. A
     * flag change or a missing image triggers a fresh pass, because the map and image would not
     * cover the newly requested categories.
     */
    public final Renderable pick(Point at, boolean pickAtoms, boolean pickElectrons, boolean pickBonds, boolean pickSurfaces) {
        if (!this.context.getWindow().getCanvas().getInteraction().isBusy() && !this.context.getWindow().getCanvas().getTool().isRunning()) {
            this.pickedObject = null;
            if (this.pickBuffer != null && this.lastFlag0 == pickAtoms && this.lastFlag1 == pickElectrons && this.lastFlag2 == pickBonds && this.lastFlag3 == pickSurfaces) {
                int x = (int)Math.round(at.x * DebugFlags.displayScale);
                // The cached image keeps the bottom-up row order, so y is mirrored after scaling;
                // a point outside the image leaves the result null.
                int y = (int)Math.round(this.pickBuffer.getHeight() - at.y * DebugFlags.displayScale);
                if (x >= 0 && y >= 0 && x < this.pickBuffer.getWidth() && y < this.pickBuffer.getHeight()) {
                    int rgb = this.pickBuffer.getRGB(x, y);
                    this.pickedObject = (Renderable)this.objectsByColor.get(rgb);
                }
            } else {
                // Flags changed or no buffer yet: render the pick pass again and read the point directly
                this.readPending = true;
                this.clearPickMap();
                this.renderMolecules = pickAtoms;
                this.renderElectrons = pickElectrons;
                this.renderBonds = pickBonds;
                this.renderSurfaces = pickSurfaces;
                this.pickPoint = at;
                // readPending is already set, so render keeps this map; the result is whatever
                // render stored in pickedObject by the time display() returns.
                this.context.getWindow().getCanvas().display();
                this.readPending = false;
            }

            // Recorded on both paths, so the next call compares against these flags.
            this.lastFlag0 = pickAtoms;
            this.lastFlag1 = pickElectrons;
            this.lastFlag2 = pickBonds;
            this.lastFlag3 = pickSurfaces;
            return this.pickedObject;
        } else {
            return null;
        }
    }

    private void clearPickMap() {
        this.objectsByColor.clear();
        this.colorLow = 0;
        this.colorMid = 0;
        this.colorHigh = 0;
    }

    /**
     * Increments before use, so the first colour is (1,0,0) and black is never assigned. The low
     * value carries into the next: the 256th object after a clear gets (0,1,0). Up to 16,777,215
     * objects get distinct colours in one pass.
     */
    private Color nextPickColor(Renderable r) {
        ++this.colorLow;
        if (this.colorLow > 255) {
            this.colorLow = 0;
            ++this.colorMid;
            if (this.colorMid > 255) {
                this.colorMid = 0;
                ++this.colorHigh;
            }
        }

        Color nextColor;
        this.objectsByColor.put((nextColor = new Color(this.colorLow, this.colorMid, this.colorHigh)).getRGB(), r);
        return nextColor;
    }

    public final void refresh() {
        // Only the cached image is dropped; the colour map stays until the next pass clears it.
        this.pickBuffer = null;
    }

    public final BufferedImage getCacheImage() {
        return this.cacheImage;
    }

    public final boolean isPicking() {
        return this.readPending;
    }

    public final void unbindBuffer(GL2 gl) {
        TextureFramebuffer.stop(gl);
    }

    /**
     * Restricts colours to the given surfaces, atoms and bonds; null allows all of them.
     */
    public final void setSelectable(HashSet objects) {
        this.visibleObjects = objects;
    }
}
