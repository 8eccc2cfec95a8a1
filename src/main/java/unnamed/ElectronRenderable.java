/*
 * Draws one or two electron spheres near an atom, plus a sphere stretched from the atom toward the
 * electron that highlights, outlines and selection overlays use. render places the spheres, and
 * every other drawing path goes through drawCylinder, which reads the position field and the
 * atom's position. Appearance comes from five settings that the constructor takes from the
 * Settings2 defaults and keeps in children. No draw call here binds mesh attributes, so the caller
 * must bind the body mesh before render and the sphere mesh before the other paths.
 */
package unnamed;

import com.jogamp.opengl.GL2;

import java.awt.Color;
import java.util.ArrayList;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

import org.ojalgo.matrix.store.MatrixStore;
import org.ojalgo.matrix.store.R064Store;

public final class ElectronRenderable extends Annotated implements Renderable 
{
    /**
     * Raw list that getChildren hands out as is; after construction it holds the five appearance
     * settings.
     */
    private ArrayList children = new ArrayList();
    protected final ColorSetting electronColor;
    protected final ColorSetting outlineColor;
    protected final FloatSetting sphereRadius;
    protected final FloatSetting cylinderWidth;
    /**
     * Despite the name, this holds a copy of the electron opacity setting, which renderSticks
     * passes to setAlpha.
     */
    protected final FloatSetting lineWidth;
    private RenderableAtom atom;
    /**
     * This point is final and handed out live by getPosition and getCenter, so callers move the
     * electron by changing it in place; copy also writes into it with set.
     */
    private final Point3f position;
    private int electronCount;
    private boolean highlighted;
    private boolean selected;
    private boolean visible;
    private boolean filled;
    private boolean flagged;
    
    @Override
    public final void render(final GL2 gl, final LightingShader shader, final ShapeCache cache, final MatrixStack stack, final MatrixStore m) {
        shader.setDiffuseColor(gl, this.electronColor.value);
        // With no view matrix, the pair path that needs m is skipped and a single sphere is drawn
        // at position; only counts of one and two fill posns.
        final int count = (m == null) ? 1 : this.electronCount;
        final Point3f[] posns = new Point3f[count];
        if (count == 1) {
            posns[0] = this.position;
        }
        else if (count == 2) {
            final Vector3f electronOffset = new Vector3f(this.position);
            electronOffset.sub(this.atom.getPosition());
            // Homogeneous direction (0,0,1,0); when camera facing is on, multiplying by m turns it
            // into the view axis, otherwise p stays the fixed z axis.
            final R064Store matrix = R064Store.FACTORY.column(new Comparable[] { 0, 0, 1, 0 });
            final Vector3f p = new Vector3f(0.0f, 0.0f, 1.0f);
            if (Settings2.instance.rotateToFaceCamera.value) {
                final MatrixStore node = m.multiply(matrix);
                p.set(node.floatValue(0, 0), node.floatValue(1, 0), node.floatValue(2, 0));
            }
            // offset the pair sideways, perpendicular to the bond direction and the view axis
            final Vector3f rotVector = new Vector3f();
            rotVector.cross(electronOffset, p);
            rotVector.normalize();
            // Each electron sits half the separation away from position. Example: a separation of
            // 0.4 gives a vector of length 0.2, so the two spheres at position plus and minus it
            // end up 0.4 apart.
            rotVector.scale(this.cylinderWidth.value / 2.0f);
            for (int i = 0; i < this.electronCount; ++i) {
                if (i == 1) {
                    // Flipping the shared vector once puts the second electron on the opposite
                    // side of position.
                    rotVector.negate();
                }
                final Point3f pos = new Point3f(this.position.x + rotVector.x, this.position.y + rotVector.y, this.position.z + rotVector.z);
                posns[i] = pos;
            }
        }
        for (final Point3f pos2 : posns) {
            stack.push();
            stack.translate(pos2.x, pos2.y, pos2.z);
            // Uniform scale of the unit body mesh by the radius setting; the push and pop keep
            // each sphere's transform from leaking into the next one.
            stack.scaleAxes(this.sphereRadius.value, this.sphereRadius.value, this.sphereRadius.value);
            shader.setModelView(gl, stack.getMatrix());
            cache.getBody().draw(gl);
            stack.pop();
        }
    }
    
    @Override
    public final void renderHighlight(final GL2 gl, final ShaderProgram shader, final ShapeCache cache, final MatrixStack stack) {
        // Selection wins over hover: when both flags are set the selected colour is used, and when
        // neither is set nothing is drawn.
        if (this.selected || this.highlighted) {
            Color color = Color.BLACK;
            if (this.selected) {
                color = Settings.selectedColor.value;
            }
            else if (this.highlighted) {
                color = Settings.highlightColor.value;
            }
            shader.setDiffuseColor(gl, color);
            this.drawCylinder(gl, shader, cache, stack);
        }
    }
    
    public final void renderSticks(final GL2 gl, final LightingShader shader, final ShapeCache cache, final MatrixStack stack) {
        // The opacity copy is sent as alpha, while the material values come from the global
        // Settings2 and not from this electron's settings.
        shader.setAlpha(gl, this.lineWidth.value);
        shader.setDiffuseColor(gl, this.outlineColor.value);
        shader.setMaterialSpecularColor(gl, Settings2.instance.electronSpecularColor.value);
        shader.setShininess(gl, (float)Settings2.instance.electronShininess.value);
        shader.setMetalness(gl, Settings2.instance.electronMetalness.value);
        shader.setRoughness(gl, Settings2.instance.electronRoughness.value);
        this.drawCylinder(gl, shader, cache, stack);
    }
    
    @Override
    public final void renderOverlay(final GL2 gl, final ShaderProgram shader, final ShapeCache cache, final MatrixStack stack) {
        this.drawCylinder(gl, shader, cache, stack);
    }
    
    @Override
    public final void renderLabel(final GL2 gl, final TextShader labelShader, final FontTexture font, final ShapeCache cache, final MatrixStack stack) {
    }
    
    /**
     * Stretches the sphere mesh along the line from the atom to the electron: it translates to the
     * atom, rotates the mesh's y axis onto that line, then scales y by the distance. It needs a
     * non-null atom, because the atom's position is read before any check.
     */
    private void drawCylinder(final GL2 gl, final ShaderProgram shader, final ShapeCache cache, final MatrixStack stack) {
        stack.push();
        final double angle = 0.0;
        final Vector3f cross = new Vector3f();
        final Vector3f diam = new Vector3f(this.position);
        diam.sub(this.atom.getPosition());
        final Vector3f up = new Vector3f(0.0f, 1.0f, 0.0f);
        double angle2 = angle;
        Vector3f cross2 = cross;
        // directly above or below the atom the cross product is degenerate
        if (this.atom.getPosition().x == this.position.x && this.atom.getPosition().z == this.position.z) {
            angle2 = angle;
            cross2 = new Vector3f(0.0f, 0.0f, 1.0f);
            if (this.position.y < this.atom.getPosition().y) {
                // Straight below the atom, half a turn (pi) about z flips +y to point down;
                // straight above, the angle stays zero and the rotation is skipped.
                angle2 = 3.141592653589793;
            }
        }
        else {
            // Otherwise the rotation is the angle between +y and the atom-to-electron vector,
            // taken about their cross product.
            angle2 = up.angle(diam);
            cross2.cross(up, diam);
        }
        stack.translate(this.atom.getPosition().x, this.atom.getPosition().y, this.atom.getPosition().z);
        if (angle2 != 0.0) {
            stack.rotate(angle2, cross2.x, cross2.y, cross2.z);
        }
        // Example: a separation of 0.35 gives 0.35 / 2 / 0.35 = 0.5 as the x and z scale.
        final float dia = this.cylinderWidth.value / 2.0f / 0.35f;
        final float len = Settings2.instance.electronDistanceFromAtom.value;
        float len2 = len;
        if (this.atom != null) {
            len2 = this.position.distance(this.atom.getPosition());
        }
        // The y scale is the actual atom-to-electron distance times 1.4, so a distance of 1.0
        // gives 1.4; when atom is set, that distance replaces the setting read into len.
        stack.scaleAxes(dia, len2 * 1.4f, dia);
        shader.setModelView(gl, stack.getMatrix());
        cache.getSphere().draw(gl);
        stack.pop();
    }
    
    @Override
    public final boolean isHovered() {
        return this.highlighted;
    }
    
    @Override
    public final void setHovered(final boolean highlighted) {
        this.highlighted = highlighted;
    }
    
    @Override
    public final boolean isSelected() {
        return this.selected;
    }
    
    @Override
    public final void setSelected(final boolean selected) {
        this.selected = selected;
    }
    
    @Override
    public final ArrayList getChildren() {
        return this.children;
    }
    
    @Override
    public final String getDisplayName() {
        return "Electrons (" + this.electronCount + ")";
    }
    
    /**
     * The copy starts with no atom, so setAtom must be called before rendering two electrons or
     * using any drawCylinder path. Hover and selection state are not carried over, while position,
     * properties and the visible, filled and flagged flags are.
     */
    public final ElectronRenderable copy() {
        final ElectronRenderable copy = new ElectronRenderable(null, this.electronCount);
        copy.position.set(this.position);
        copy.flagged = this.flagged;
        copy.properties.putAll(this.properties);
        copy.visible = this.visible;
        copy.filled = this.filled;
        this.copyTo(copy);
        return copy;
    }
    
    @Override
    public final Annotated copyNode() {
        return this.copy();
    }
    
    /**
     * Each setting object comes from copy() on the matching Settings2 default and is also added to
     * children, in the order radius, separation, opacity, electron colour, lobe colour; separation
     * feeds cylinderWidth and the lobe colour feeds outlineColor.
     */
    public ElectronRenderable(final RenderableAtom atom, final int electronCount) {
        this.position = new Point3f();
        this.visible = true;
        this.atom = atom;
        this.electronCount = electronCount;
        this.children.add(this.sphereRadius = Settings2.instance.electronRadius.copy());
        this.children.add(this.cylinderWidth = Settings2.instance.electronSeparation.copy());
        this.children.add(this.lineWidth = Settings2.instance.electronOpacity.copy());
        this.children.add(this.electronColor = Settings2.instance.electronColor.copy());
        this.children.add(this.outlineColor = Settings2.instance.lobeColor.copy());
    }
    
    @Override
    public final Point3f getPosition() {
        return this.position;
    }
    
    public final RenderableAtom getAtom() {
        return this.atom;
    }
    
    public final void setAtom(final RenderableAtom atom) {
        this.atom = atom;
    }
    
    public final int getElectronCount() {
        return this.electronCount;
    }
    
    public final void setElectronCount(final int electronCount) {
        this.electronCount = electronCount;
    }
    
    public final Point3f getCenter() {
        return this.position;
    }
    
    public final boolean isVisible() {
        return this.visible;
    }
    
    public final void setVisible(final boolean visible) {
        this.visible = visible;
    }
    
    public final boolean isFilled() {
        return this.filled;
    }
    
    public final void setFilled(final boolean filled) {
        this.filled = filled;
    }
}
