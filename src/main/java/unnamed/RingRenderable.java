/*
 * Draws a ring as an optional filled fan of triangles between each edge and the ring centre, and,
 * for aromatic rings, a disc or plane mesh at the centre turned to lie in the ring plane. All
 * rings share one static IndexedMesh, which render refills and uploads on every call. copyNode
 * builds a separate ring whose bonds are rewired to copied atoms by matching atom indices.
 */
package unnamed;

import com.jogamp.opengl.GL2;

import java.util.ArrayList;
import java.util.Collection;

import javax.vecmath.Vector3f;

import org.ojalgo.matrix.store.MatrixStore;

public final class RingRenderable extends Ring implements Renderable
{
    private boolean highlighted;
    private boolean selected;
    private ArrayList children = new ArrayList();
    /**
     * Every instance shares this mesh, created in the static initializer; each ring's render
     * overwrites its data, so it holds only the last ring drawn.
     */
    private static IndexedMesh lineRenderer;
    
    @Override
    public final void render(final GL2 gl, final LightingShader shader, final ShapeCache cache, final MatrixStack stack, final MatrixStore m) {
        if (Settings2.instance.showRingMesh.value) {
            // two triangles (one per winding) from each ring edge to the ring center
            final ArrayList data = new ArrayList(this.atoms.size() * 18);
            // Three zero floats per vertex and six vertices per edge, matching the 18 position
            // floats per edge.
            final ArrayList uvs = new ArrayList(this.atoms.size() * 18);
            for (int i = 0; i < this.atoms.size(); ++i) {
                final Atom2 a = (Atom2)this.atoms.get(i);
                // Wraps the last atom back to the first so the fan closes. Example: a six-atom
                // ring gives six edges, 12 triangles, 36 vertices and 108 floats.
                final Atom2 b = (Atom2)this.atoms.get((i == this.atoms.size() - 1) ? 0 : (i + 1));
                data.add(a.getPosition().x);
                data.add(a.getPosition().y);
                data.add(a.getPosition().z);
                data.add(b.getPosition().x);
                data.add(b.getPosition().y);
                data.add(b.getPosition().z);
                data.add(this.center.x);
                data.add(this.center.y);
                data.add(this.center.z);
                data.add(b.getPosition().x);
                data.add(b.getPosition().y);
                data.add(b.getPosition().z);
                data.add(a.getPosition().x);
                data.add(a.getPosition().y);
                data.add(a.getPosition().z);
                data.add(this.center.x);
                data.add(this.center.y);
                data.add(this.center.z);
                for (int j = 0; j < 6; ++j) {
                    uvs.add(0.0f);
                    uvs.add(0.0f);
                    uvs.add(0.0f);
                }
            }
            // On each call the data is uploaded first, attributes are bound before drawing and
            // unbound after.
            RingRenderable.lineRenderer.setData(data, uvs, null);
            RingRenderable.lineRenderer.upload(gl);
            RingRenderable.lineRenderer.bindAttributes(gl, shader);
            shader.setDiffuseColor(gl, this.getColor());
            // The vertices are already in model coordinates, so the current stack matrix is used
            // with no extra transform.
            shader.setModelView(gl, stack.getMatrix());
            RingRenderable.lineRenderer.draw(gl);
            RingRenderable.lineRenderer.unbindAttributes(gl, shader);
        }
        // A setting of 2 shows the circle whatever isAromatic returns, and 1 shows it only when
        // isAromatic is true, but in both cases aromaticity must equal AROMATIC; any other setting
        // hides it.
        if (((this.isAromatic() && Settings2.instance.aromaticDisplay.value == 1) || Settings2.instance.aromaticDisplay.value == 2) && this.aromaticity == AromaticityType.AROMATIC) {
            stack.push();
            stack.translate(this.center.x, this.center.y, this.center.z);
            shader.setDiffuseColor(gl, Settings2.instance.aromaticColor.value);
            // The scale is uniform, so applying it before the rotation gives the same result as
            // applying it after.
            stack.scale(this.radius * Settings2.instance.circleRadius.value);
            // sum of the per-atom normals gives the ring plane normal
            final Vector3f rotAxis = new Vector3f();
            for (int k = 0; k < this.atoms.size(); ++k) {
                final Atom2 a2 = (Atom2)this.atoms.get(k);
                final int prev = (k == 0) ? (this.atoms.size() - 1) : (k - 1);
                final int next = (k == this.atoms.size() - 1) ? 0 : (k + 1);
                final Vector3f triRotAxis = new Vector3f();
                final Vector3f ringBondA = new Vector3f(((Atom2)this.atoms.get(prev)).getPosition());
                ringBondA.sub(a2.getPosition());
                final Vector3f ringBondB = new Vector3f(((Atom2)this.atoms.get(next)).getPosition());
                ringBondB.sub(a2.getPosition());
                // Cross product of the two bonds leaving atom k; for a convex planar ring these
                // all point the same way, so their sum keeps the ring's normal direction.
                triRotAxis.cross(ringBondA, ringBondB);
                rotAxis.add(triRotAxis);
            }
            final Vector3f p = new Vector3f(0.0f, 1.0f, 0.0f);
            // The disc's +y axis is turned onto the summed normal by the angle between them, about
            // their cross product; a zero angle skips the rotation.
            final double angle = p.angle(rotAxis);
            final Vector3f rotVector = new Vector3f();
            rotVector.cross(p, rotAxis);
            if (angle != 0.0) {
                stack.rotate(angle, rotVector.x, rotVector.y, rotVector.z);
            }
            shader.setModelView(gl, stack.getMatrix());
            BufferedMesh circle;
            if (Settings2.instance.usePlaneMesh.value) {
                circle = cache.getPlane();
            }
            else {
                circle = cache.getLabel();
            }
            circle.bindAttributes(gl, shader);
            circle.draw(gl);
            circle.unbindAttributes(gl, shader);
            stack.pop();
        }
    }
    
    @Override
    public final void renderHighlight(final GL2 gl, final ShaderProgram shader, final ShapeCache cache, final MatrixStack stack) {
    }
    
    @Override
    public final void renderOverlay(final GL2 gl, final ShaderProgram shader, final ShapeCache cache, final MatrixStack stack) {
    }
    
    @Override
    public final void renderLabel(final GL2 gl, final TextShader labelShader, final FontTexture font, final ShapeCache cache, final MatrixStack stack) {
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
    public final void setSelected(final boolean selected) {
        this.selected = selected;
    }
    
    @Override
    public final boolean isSelected() {
        return this.selected;
    }
    
    @Override
    public final ArrayList getChildren() {
        return this.children;
    }
    
    @Override
    public final String getDisplayName() {
        return "Ring (Renderable)";
    }
    
    @Override
    public final Annotated copyNode() {
        // Precondition: every atom is a RenderableAtom and every bond a BondRenderable. setIndex
        // is called on the source atoms as well as on the copies, so the source ring's atom
        // indices change too.
        final RingRenderable srcRing = this;
        final ArrayList atoms = new ArrayList(srcRing.atoms.size());
        int i = 0;
        for (final Atom2 atom : (ArrayList<Atom2>)srcRing.atoms) {
            final RenderableAtom ra = (RenderableAtom)atom;
            final RenderableAtom copy = ra.copy();
            ra.setIndex(i);
            copy.setIndex(i);
            ++i;
            atoms.add(copy);
        }
        // reattach the copied bonds to the copied atoms by key
        final ArrayList bonds = new ArrayList(srcRing.bonds.size());
        for (final Bond2 bond : (Collection<Bond2>)srcRing.bonds) {
            final BondRenderable ara = (BondRenderable)bond;
            final BondRenderable copy2 = ara.duplicate();
            // Each copied atom is compared by index with both ends of the duplicated bond; an end
            // whose index matches no copied atom is left as duplicate() set it.
            for (final RenderableAtom atom2 : (ArrayList<RenderableAtom>)atoms) {
                if (copy2.firstAtom().getIndex() == atom2.getIndex()) {
                    copy2.setFirstAtom((Atom2)atom2);
                }
                else {
                    if (copy2.secondAtom().getIndex() != atom2.getIndex()) {
                        continue;
                    }
                    copy2.setSecondAtom(atom2);
                }
            }
            bonds.add(copy2);
        }
        final RingRenderable copy3 = new RingRenderable(atoms, bonds);
        copy3.setHighlighted(srcRing.flagged);
        copy3.getProperties().putAll(srcRing.properties);
        srcRing.copyTo(copy3);
        return copy3;
    }
    
    /**
     * In the shown code only copyNode calls this constructor.
     */
    private RingRenderable(final Collection atoms, final Collection bonds) {
        super(atoms, bonds);
    }
    
    /**
     * MoleculeRenderable.newRingSet uses this no-argument form.
     */
    public RingRenderable() {
    }
    
    static {
        RingRenderable.lineRenderer = new IndexedMesh();
    }
}
