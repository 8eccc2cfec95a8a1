/*
 * A Molecule specialised to RenderableAtom and BondRenderable, whose factory overrides return
 * renderable atoms, bonds and RingRenderable rings, while its own render methods draw nothing.
 * getExtents gives an axis-aligned bounding box of the atom positions, and getElectrons gathers
 * the electrons of every atom. getRoot turns the molecule into a BasicMoleculeGraph of Atom3 and
 * Bond3. copyMolecule, also reached through copy and copyNode, builds a renderable deep copy whose
 * bonds are rewired to the copied atoms.
 */
package unnamed;

import com.jogamp.opengl.GL2;

import java.util.ArrayList;

import javax.vecmath.Point3f;

import org.ojalgo.matrix.store.MatrixStore;

public final class MoleculeRenderable extends Molecule<RenderableAtom, BondRenderable> implements Renderable
{
    private boolean highlighted;
    private boolean selected;
    private ArrayList children = new ArrayList();
    
    @Override
    public final void render(final GL2 gl, final LightingShader shader, final ShapeCache cache, final MatrixStack stack, final MatrixStore m) {
    }
    
    @Override
    public final void renderHighlight(final GL2 gl, final ShaderProgram colorShader, final ShapeCache cache, final MatrixStack stack) {
    }
    
    @Override
    public final void renderOverlay(final GL2 gl, final ShaderProgram shader, final ShapeCache cache, final MatrixStack stack) {
    }
    
    @Override
    public final void renderLabel(final GL2 gl, final TextShader glyphShader, final FontTexture font, final ShapeCache cache, final MatrixStack stack) {
    }
    
    public final float[] getExtents() {
        // min x, max x, min y, max y, min z, max z
        final float[] bounds = new float[6];
        // Mins start at positive infinity and maxes at negative infinity so that the first atom
        // sets all six values; with no atoms the array comes back with those infinities, each min
        // above its max.
        bounds[4] = Float.POSITIVE_INFINITY;
        bounds[2] = Float.POSITIVE_INFINITY;
        bounds[0] = Float.POSITIVE_INFINITY;
        bounds[5] = Float.NEGATIVE_INFINITY;
        bounds[3] = Float.NEGATIVE_INFINITY;
        bounds[1] = Float.NEGATIVE_INFINITY;
        for (final Atom2 a : this.atoms) {
            bounds[0] = Math.min(a.getPosition().x, bounds[0]);
            bounds[2] = Math.min(a.getPosition().y, bounds[2]);
            bounds[4] = Math.min(a.getPosition().z, bounds[4]);
            // Example: atoms at x = 1 and x = -2 leave bounds[0] = -2 and bounds[1] = 1.
            bounds[1] = Math.max(a.getPosition().x, bounds[1]);
            bounds[3] = Math.max(a.getPosition().y, bounds[3]);
            bounds[5] = Math.max(a.getPosition().z, bounds[5]);
        }
        return bounds;
    }
    
    public final ArrayList getElectrons() {
        final ArrayList a = new ArrayList();
        // Every atom must be a RenderableAtom or the cast fails; the result is a fresh list in
        // atom order.
        for (final RenderableAtom ra : (Iterable<RenderableAtom>)this.atoms) {
            a.addAll(ra.getElectrons());
        }
        return a;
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
        return "Molecule (Renderable)";
    }
    
    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("R: ");
        sb.append(super.toString());
        return sb.toString();
    }

    /**
     * The molecule as plain chemistry for the file formats: copies of the atoms and bonds as {@link Atom3} and
     * {@link Bond3}, with the properties of this molecule.
     */
    public final BasicMoleculeGraph getRoot() {
        final BasicMoleculeGraph root = new BasicMoleculeGraph(new ArrayList(), new ArrayList());
        // Maps each source atom to its Atom3 so the bond loop can connect bonds to the copies; a
        // bond end that is not among this molecule's atoms gets null from the map.
        final java.util.HashMap<Atom2, Atom3> copies = new java.util.HashMap<>();
        for (final Atom2 atom : this.atoms) {
            final Point3f p = atom.getPosition();
            final Atom3 copy = new Atom3(atom.getElement(), p.x, p.y, p.z);
            // copyFrom runs after the constructor has already taken the element and coordinates.
            copy.copyFrom(atom);
            copies.put(atom, copy);
            root.getAtoms().add(copy);
        }
        for (final Bond2 bond : this.bonds) {
            final Bond3 copy = new Bond3(copies.get(bond.getFirstAtom()), copies.get(bond.getSecondAtom()), bond.getType());
            copy.copyFrom(bond);
            root.getBonds().add(copy);
        }
        // Molecule-level data is copied last, after the atom and bond lists are filled.
        root.copyFrom(this);
        return root;
    }
    
    /**
     * Precondition: every bond end must be one of this molecule's atoms, or its property lookup
     * yields null and Integer.parseInt throws NumberFormatException.
     */
    public final MoleculeRenderable copyMolecule() {
        final MoleculeRenderable copy = new MoleculeRenderable(true);
        // tag each atom with its index so the copied bonds can be reattached to the copied atoms
        for (int i = 0; i < this.atoms.size(); ++i) {
            final RenderableAtom atom = (RenderableAtom)this.atoms.get(i);
            // The index is written into the source atom's properties before copy() runs, and it
            // stays on the source atom afterwards.
            atom.getProperties().put("COPY_ID_MOL", Integer.toString(i));
            copy.getAtoms().add(atom.copy());
        }
        for (final BondRenderable bond : (Iterable<BondRenderable>)this.bonds) {
            final BondRenderable b = bond.duplicate();
            // Example: a bond between atoms 0 and 3 is rewired to the entries at positions 0 and 3
            // of the new list, because the copies were added in source order.
            b.setFirstAtom((Atom2)copy.getAtoms().get(Integer.parseInt((String)bond.firstAtom().getProperties().get("COPY_ID_MOL"))));
            b.setSecondAtom((Atom2)copy.getAtoms().get(Integer.parseInt((String)bond.secondAtom().getProperties().get("COPY_ID_MOL"))));
            copy.getBonds().add(b);
            // refresh runs only after both ends point at copied atoms.
            b.refresh();
        }
        copy.copyFrom(this);
        return copy;
    }
    
    @Override
    public final Ring newRingSet() {
        return new RingRenderable();
    }
    
    @Override
    public final Bond2 newBond(final Atom2 atomOne, final Atom2 atomTwo, final BondType type) {
        // These casts throw ClassCastException for atoms that are not RenderableAtom.
        final RenderableAtom rA = (RenderableAtom)atomOne;
        final RenderableAtom rB = (RenderableAtom)atomTwo;
        return new BondRenderable(rA, rB, type);
    }
    
    @Override
    public final Bond2 newBond(final Atom2 atomOne, final Atom2 atomTwo) {
        return new BondRenderable((RenderableAtom)atomOne, (RenderableAtom)atomTwo);
    }
    
    @Override
    public final Atom2 newAtom(final String name, final Point3f position) {
        return new RenderableAtom(name, position);
    }
    
    @Override
    public final Atom2 newAtom(final String name) {
        return new RenderableAtom(name);
    }
    
    @Override
    public final Atom2 newAtom(final Point3f position) {
        return new RenderableAtom(position);
    }
    
    @Override
    public final Atom2 newAtom() {
        return new RenderableAtom();
    }
    
    @Override
    public final Molecule newMolecule(final boolean selectedOnly) {
        return new MoleculeRenderable(selectedOnly);
    }
    
    @Override
    public final Molecule copy() {
        return this.copyMolecule();
    }
    
    /**
     * Same deep copy as copy(), returned as Annotated.
     */
    @Override
    public final Annotated copyNode() {
        return this.copyMolecule();
    }
    
    public MoleculeRenderable(final boolean onlySelected) {
        super(onlySelected);
    }
    
    public MoleculeRenderable(final ArrayList atoms, final ArrayList bonds) {
        super(atoms, bonds);
    }
    
    /**
     * The boolean argument is not used; false is always passed on.
     */
    public MoleculeRenderable(final ArrayList atoms, final ArrayList bonds, final boolean ignored) {
        super(atoms, bonds, false);
    }
    
    public MoleculeRenderable() {
    }
}
