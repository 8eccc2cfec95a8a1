/*
 * Draws one chemical bond with OpenGL, through a matrix stack and a lighting shader, and picks the
 * geometry by bond type: dashes for half bonds, a row of spheres or points for zero-order bonds, a
 * shaft with a head for dative bonds, and one to three parallel shafts for the rest, plus an
 * optional dashed inner marker for resonance bonds. The display options are per-bond copy()
 * results of global Settings2 entries, made in the constructor and exposed as children. Each draw
 * pushes the stack, moves to atom1, turns the unit +Y shape onto the bond, scales it and pops.
 * Highlight, overlay and label passes reuse that placement.
 */
package unnamed;

import com.jogamp.opengl.GL2;

import java.awt.Color;
import java.util.ArrayList;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

import org.ojalgo.RecoverableCondition;
import org.ojalgo.matrix.store.MatrixStore;
import org.ojalgo.matrix.store.R064Store;
import org.ojalgo.matrix.task.SolverTask;

/**
 * The fields atom1, atom2, type, rings, properties and hovered, and the methods getLength and
 * getPosition, are inherited. Both atoms are cast to RenderableAtom wherever a colour or radius is
 * read.
 */
public final class BondRenderable extends Bond2 implements Renderable {

    /**
     * Raw list of the bond types this renderer accepts. The constructor only calls contains() on
     * it and maps any other type to SINGLE.
     */
    public static final ArrayList BOND_TYPES = new ArrayList();
    /**
     * The option fields hold the copy() results of Settings2 entries whose names differ: lineWidth
     * comes from cylinderRadius and sets shaft thickness, and lineStrength comes from lineWidth
     * and sets the GL line width in pixels. dashed comes from useLinesInstead, resonanceMarker
     * from showBondOrders, spacing from hashWidth and gap from hashSpacing.
     */
    protected final BooleanOption enabled;
    protected final BooleanOption splitColor;
    protected final BooleanOption centered;
    protected final BooleanOption resonanceMarker;
    protected final BooleanOption dashed;
    protected final BooleanOption showStereo;
    protected final FloatSetting lineWidth;
    protected final FloatSetting lineStrength;
    protected final FloatSetting pointSize;
    protected final FloatSetting spacing;
    protected final FloatSetting gap;
    protected final ColorSetting bondColor;
    /**
     * renderHighlight reads selected and marked to choose a colour. flagged is only read and
     * written through its accessors.
     */
    private boolean selected;
    private boolean marked;
    private boolean flagged;

    static {
        BOND_TYPES.add(BondType.ZERO);
        BOND_TYPES.add(BondType.DATIVE);
        BOND_TYPES.add(BondType.HALF_SINGLE);
        BOND_TYPES.add(BondType.SINGLE);
        BOND_TYPES.add(BondType.RESONANCE);
        BOND_TYPES.add(BondType.DOUBLE);
        BOND_TYPES.add(BondType.TRIPLE);
    }

    /**
     * Holds the option objects in the order the constructor adds them, and getChildren hands out
     * this same list. The initializer runs after super() returns and before the constructor body,
     * so the list exists when the body adds to it.
     */
    private ArrayList renderables = new ArrayList();


    /**
     * Creates a single bond between two atoms.
     *
     * @param first The first atom in the bond
     * @param second The second atom in the bond
     */
    public BondRenderable(RenderableAtom first, RenderableAtom second) {
        this(first, second, BondType.SINGLE);
    }

    /**
     * Creates a bond of the given type. Any type not in BOND_TYPES is stored as SINGLE.
     */
    public BondRenderable(RenderableAtom first, RenderableAtom second, BondType type) {
        super(first, second, BOND_TYPES.contains(type) ? type : BondType.SINGLE);
        // Each assignment sits inside add(), so the field and the child list always refer to the
        // same option object. showStereo is the only option built fresh, and it starts false.
        this.renderables.add(this.enabled = Settings2.instance.renderBonds.copy());
        this.renderables.add(this.splitColor = Settings2.instance.splitColor.copy());
        this.renderables.add(this.centered = Settings2.instance.centered.copy());
        this.renderables.add(this.resonanceMarker = Settings2.instance.showBondOrders.copy());
        this.renderables.add(this.lineWidth = Settings2.instance.cylinderRadius.copy());
        this.renderables.add(this.lineStrength = Settings2.instance.lineWidth.copy());
        this.renderables.add(this.pointSize = Settings2.instance.bondPointSize.copy());
        this.renderables.add(this.bondColor = Settings2.instance.bondColor.copy());
        this.renderables.add(this.dashed = Settings2.instance.useLinesInstead.copy());
        this.renderables.add(this.spacing = Settings2.instance.hashWidth.copy());
        this.renderables.add(this.gap = Settings2.instance.hashSpacing.copy());
        this.renderables.add(this.showStereo = new BooleanOption(false, "show_stereo", "rb1"));
    }

    @Override
    public final void render(GL2 gl, LightingShader shader, ShapeCache shapes, MatrixStack matrices, MatrixStore dim2Rotation) {
        // Returns before the push, so no pop is owed.
        if (!this.enabled.value) {
            return;
        }
        // Pick the smallest ring, preferring aromatic rings over non-aromatic ones
        Ring aromaticRing = null;
        // Chooses one ring for later use. Any ring whose aromaticity is not NONE replaces a
        // current ring that is NONE, whatever its size. Otherwise a strictly smaller ring replaces
        // the current one only when both are NONE or both are not. Example: rings of 6 (NONE), 6
        // (aromatic) and 5 (NONE) end with the aromatic 6-ring, because the 5-ring is smaller but
        // does not match its aromaticity.
        if (!rings.isEmpty()) {
            aromaticRing = rings.get(0);
            for (int i = 1; i < rings.size(); i++) {
                Ring r = rings.get(i);
                if (r.getAromaticity() != AromaticityType.NONE && aromaticRing.getAromaticity() == AromaticityType.NONE) {
                    aromaticRing = r;
                } else if (r.getAtoms().size() >= aromaticRing.getAtoms().size()) {
                    continue;
                } else if (aromaticRing.getAromaticity() == AromaticityType.NONE && r.getAromaticity() == AromaticityType.NONE) {
                    aromaticRing = r;
                } else if (aromaticRing.getAromaticity() != AromaticityType.NONE && r.getAromaticity() != AromaticityType.NONE) {
                    aromaticRing = r;
                }
            }
        }
        // This push pairs with the pop at the end of render. Every case inside the switch pops its
        // own inner pushes, so this frame is the one left when the switch ends.
        matrices.push();
        float length = getLength();
        // A zero-length bond has no direction to rotate onto and nothing to show, so the stack is
        // popped here before returning.
        if (length == 0) {
            matrices.pop();
            return;
        }
        float width = lineWidth.value;
        Color color1 = bondColor.value;
        Color color2 = color1;
        // p = atom2 - atom1 in world space. The ZERO, DATIVE and bond-offset code below reuse it.
        Vector3f p = new Vector3f(atom2.getPosition());
        p.sub(atom1.getPosition());
        Vector3f y = new Vector3f(0, 1, 0);
        double angle = 0;
        Vector3f rotationAxis;
        // When x and z match, the bond is parallel to Y and the cross product with Y would be the
        // zero vector. The Z axis is used instead: an angle of 0 points the shape up, and π flips
        // it to point down.
        if (atom1.getPosition().x == atom2.getPosition().x && atom1.getPosition().z == atom2.getPosition().z) {
            rotationAxis = new Vector3f(0, 0, 1);
            if (atom2.getPosition().y < atom1.getPosition().y) {
                angle = Math.PI;
            }
        } else {
            // Rotating by the angle between +Y and p, about the axis Y × p, carries the unit +Y
            // shapes onto the bond direction.
            angle = y.angle(p);
            rotationAxis = new Vector3f();
            rotationAxis.cross(y, p);
        }
        // With split colouring each atom supplies its own colour. The later color1 != color2
        // checks compare references, not RGB values.
        if (splitColor.value) {
            color1 = ((RenderableAtom) atom1).getColor();
            color2 = ((RenderableAtom) atom2).getColor();
        }
        switch (type) {
            case HALF_SINGLE:
                // The free span is the bond length minus the radius of each atom drawn as a
                // sphere.
                float halfLength = (float) length;
                float dh1 = ((RenderableAtom) atom1).isMassShown() ? ((RenderableAtom) atom1).getRadius() : 0;
                float dh2 = ((RenderableAtom) atom2).isMassShown() ? ((RenderableAtom) atom2).getRadius() : 0;
                halfLength -= dh1;
                halfLength -= dh2;
                float lineLength = spacing.value;
                float lineSpacing = gap.value;
                // Splits the free span into dashes. Example: span 2.0, gap 0.1, dash 0.2 gives
                // lines = floor(1.9 / 0.3) = 6 and padding = (2.0 - 0.1 - 1.8) / 2 = 0.05. The
                // leading segment is r1 + padding long, then come six gap-and-dash pairs, a final
                // gap, and a trailing segment r2 + padding, which together add up to the full bond
                // length.
                int lines = (int) Math.floor((halfLength - lineSpacing) / (lineLength + lineSpacing));
                float padding = (halfLength - lineSpacing - (lines * (lineLength + lineSpacing))) / 2;
                dh1 += padding;
                matrices.translate(atom1.getPosition().x, atom1.getPosition().y, atom1.getPosition().z);
                if (color1 != null) {
                    shader.setDiffuseColor(gl, color1);
                }
                // The rotation comes after the translate, so the shape turns about atom1 and not
                // about the origin.
                if (angle != 0) {
                    matrices.rotate(angle, rotationAxis.x, rotationAxis.y, rotationAxis.z);
                }
                matrices.scaleAxes(width / 2.0f, dh1, width / 2.0f);
                shader.setModelView(gl, matrices.getMatrix());
                if (dashed.value) {
                    gl.glLineWidth(lineStrength.value);
                    shapes.getAxes().draw(gl);
                } else {
                    shapes.getLineB().draw(gl);
                }
                // Moves to the end of the leading segment, then rescales Y so that one unit equals
                // lineLength, since dh1 × lineLength / dh1 = lineLength.
                matrices.translate(0, 1, 0);
                matrices.scaleAxes(1, lineLength / dh1, 1);
                // The gap is expressed in dash units, because the Y scale is now lineLength.
                float scaledLineSpacing = lineSpacing / lineLength;
                for (int i = 0; i < lines; i++) {
                    matrices.translate(0, scaledLineSpacing, 0);
                    // Changes to color2 from the middle dash onward. With 6 dashes that is index
                    // 3, the fourth dash.
                    if (splitColor.value && i == lines / 2) {
                        shader.setDiffuseColor(gl, color2);
                    }
                    shader.setModelView(gl, matrices.getMatrix());
                    if (dashed.value) {
                        gl.glLineWidth(lineStrength.value);
                        shapes.getAxes().draw(gl);
                    } else {
                        shapes.getLineB().draw(gl);
                    }
                    matrices.translate(0, 1, 0);
                }
                matrices.translate(0, scaledLineSpacing, 0);
                // After this rescale the total Y scale is dh2 + padding, so one unit covers the
                // trailing segment.
                matrices.scaleAxes(1, (dh2 + padding) / lineLength, 1);
                shader.setModelView(gl, matrices.getMatrix());
                if (dashed.value) {
                    gl.glLineWidth(lineStrength.value);
                    shapes.getAxes().draw(gl);
                } else {
                    shapes.getLineB().draw(gl);
                }
                break;
            case ZERO:
                dh1 = ((RenderableAtom) atom1).isMassShown() ? ((RenderableAtom) atom1).getRadius() : 0;
                // Keeps r1, because dh1 is about to gain the centring offset.
                float initH1 = dh1;
                dh2 = ((RenderableAtom) atom2).isMassShown() ? ((RenderableAtom) atom2).getRadius() : 0;
                length -= initH1;
                length -= dh2;
                float sphereSize = width / 2;
                // Spheres have radius width/2, and their centres are 4 radii apart. Example: a
                // free span of 2.0 with width 0.2 gives floor(20) / 4 = 5 spheres. dh1 becomes r1
                // + (2.0 - 1.6) / 2 = r1 + 0.2, so the centres lie at r1 + 0.2 … r1 + 1.8, which
                // is symmetric in the span.
                int spheres = (int) Math.floor(length / sphereSize) / 4;
                dh1 += (length - (sphereSize * 4 * (spheres - 1))) / 2;
                matrices.translate(atom1.getPosition().x, atom1.getPosition().y, atom1.getPosition().z);
                if (color1 != null) {
                    shader.setDiffuseColor(gl, color1);
                }
                // No rotation is used here. The spheres step along the normalized bond vector
                // instead.
                p.normalize();
                matrices.translate(p.x * dh1, p.y * dh1, p.z * dh1);
                // After scale(sphereSize), a step of 4 local units moves 4 radii in world space.
                p.scale(4);
                matrices.scale(sphereSize);
                for (int i = 0; i < spheres; i++) {
                    if (splitColor.value && i == spheres / 2) {
                        shader.setDiffuseColor(gl, color2);
                    }
                    shader.setModelView(gl, matrices.getMatrix());
                    if (dashed.value) {
                        gl.glPointSize(pointSize.value);
                        shapes.getPointMesh().draw(gl);
                    } else {
                        shapes.getBody().draw(gl);
                    }
                    matrices.translate(p.x, p.y, p.z);
                }
                break;
            case DATIVE:
                // dh1 is the head length here: 0 for line mode, otherwise min(length/4, 8 ×
                // lineWidth). margin stops the head at atom2's sphere. Example: length 2,
                // lineWidth 0.1 and margin 0.3 give a head of 0.5 and a shaft of 1.2.
                dh1 = 0;
                float margin = ((RenderableAtom) atom2).isMassShown() ? ((RenderableAtom) atom2).getRadius() : 0;
                if (!dashed.value) {
                    dh1 = Math.min((float) length / 4, lineWidth.value * 8);
                }
                length = (float) length - (dh1 + margin);
                // The inner push and pop keep the shaft's scale out of the head's transform.
                matrices.push();
                float width2 = width / 2f;
                matrices.translate(atom1.getPosition().x, atom1.getPosition().y, atom1.getPosition().z);
                if (angle != 0) {
                    matrices.rotate(angle, rotationAxis.x, rotationAxis.y, rotationAxis.z);
                }
                if (color1 != null) {
                    shader.setDiffuseColor(gl, color1);
                }
                matrices.scaleAxes(width2, length, width2);
                shader.setModelView(gl, matrices.getMatrix());
                if (dashed.value) {
                    gl.glLineWidth(lineStrength.value);
                    shapes.getAxes().draw(gl);
                } else {
                    shapes.getLineA().draw(gl);
                }
                matrices.pop();
                matrices.push();
                if (color2 != null) {
                    shader.setDiffuseColor(gl, color2);
                }
                matrices.translate(atom1.getPosition().x, atom1.getPosition().y, atom1.getPosition().z);
                if (angle != 0) {
                    matrices.rotate(angle, rotationAxis.x, rotationAxis.y, rotationAxis.z);
                }
                // Moves to the shaft end in world units, since no scale has been applied in this
                // pushed frame yet.
                matrices.translate(0, length, 0);
                if (dashed.value) {
                    // Arrow head drawn as two strokes, in the plane facing the viewer
                    MatrixStore rotation = dim2Rotation.multiply(R064Store.FACTORY.column(0, 0, 1, 0));
                    // viewAxis is the Z axis transformed by dim2Rotation.
                    Vector3f viewAxis = new Vector3f(rotation.floatValue(0, 0), rotation.floatValue(1, 0), rotation.floatValue(2, 0));
                    Vector3f arrowNormal = new Vector3f();
                    // The double cross product leaves the part of viewAxis that is perpendicular
                    // to the bond. When the view axis lies along the bond, this is zero and Z is
                    // used instead.
                    arrowNormal.cross(p, viewAxis);
                    arrowNormal.cross(arrowNormal, p);
                    if (arrowNormal.length() == 0) {
                        arrowNormal.set(0, 0, 1);
                    } else {
                        arrowNormal.normalize();
                    }
                    MatrixStore solution = rotation;
                    try {
                        // Solves (dim2Rotation × current matrix) x = arrowNormal, which expresses
                        // that direction in the current local frame where rotate() works. If it
                        // raises RecoverableCondition, the stack trace is printed and the
                        // transformed view axis is kept.
                        solution = SolverTask.R064.solve(dim2Rotation.multiply(matrices.getMatrix()), R064Store.FACTORY.column(arrowNormal.x, arrowNormal.y, arrowNormal.z, 0));
                    } catch (RecoverableCondition e) {
                        e.printStackTrace();
                    }
                    Vector3f vector = new Vector3f(solution.floatValue(0, 0), solution.floatValue(1, 0), solution.floatValue(2, 0));
                    // The two strokes are each 0.2 units long, at 150° and 210° from the shaft,
                    // which is 30° either side of the reversed bond direction. scaleAxes(1, 5, 1)
                    // undoes the 0.2 scale before the second turn.
                    matrices.rotate((Math.PI * 5 / 6), vector.x, vector.y, vector.z);
                    matrices.scaleAxes(1, 0.2f, 1);
                    shader.setModelView(gl, matrices.getMatrix());
                    shapes.getAxes().draw(gl);
                    matrices.scaleAxes(1, 5, 1);
                    matrices.rotate((Math.PI * 2 / 6), vector.x, vector.y, vector.z);
                    matrices.scaleAxes(1, 0.2f, 1);
                    shader.setModelView(gl, matrices.getMatrix());
                    shapes.getAxes().draw(gl);
                } else {
                    // Swaps the bound vertex attributes to the flat shape and back again, so later
                    // LineA draws find their attributes bound.
                    shapes.getLineA().unbindAttributes(gl, shader);
                    shapes.getFlat().bindAttributes(gl, shader);
                    float blockHeight = Math.max(lineWidth.value * 1.2f, 0.05f);
                    matrices.scaleAxes(blockHeight, dh1, blockHeight);
                    shader.setModelView(gl, matrices.getMatrix());
                    shapes.getFlat().draw(gl);
                    shapes.getFlat().unbindAttributes(gl, shader);
                    shapes.getLineA().bindAttributes(gl, shader);
                }
                matrices.pop();
                break;
            default:
                Vector3f offsetNormal = null;
                // dh holds the sideways offsets of the parallel shafts. The default {0} draws a
                // single centred shaft.
                boolean dualLines = resonanceMarker.value;
                float[] dh = new float[]{0};
                // In aromatic display mode 2, a double bond whose chosen ring is AROMATIC draws a
                // single shaft.
                if (dualLines && type == BondType.DOUBLE && Settings2.instance.aromaticDisplay.value == 2 && aromaticRing != null) {
                    if (aromaticRing.getAromaticity() == AromaticityType.AROMATIC) {
                        dualLines = false;
                    }
                }
                if (dualLines) {
                    // Example: width 0.1 gives off = 0.2, so a double bond gets shafts at ±0.2 and
                    // a triple bond at -0.24, 0 and 0.24. Orders whose floor is neither 2 nor 3
                    // keep {0}.
                    float off = width * 2;
                    if (dashed.value) {
                        off = 0.05f * lineStrength.value;
                    }
                    switch ((int) Math.floor(type.getOrder())) {
                        case 2:
                            dh = new float[]{-off, off};
                            break;
                        case 3:
                            dh = new float[]{-1.2f * off, 0, 1.2f * off};
                            break;
                    }
                    // offsetNormal = p × facing axis, so parallel shafts sit side by side across
                    // that axis. It is set whenever dh holds a nonzero offset, because both need
                    // an order above 1. When the bond lies along the facing axis the cross product
                    // is zero, it is left as is, and the shafts coincide.
                    if (type.getOrder() > 1) {
                        MatrixStore column = R064Store.FACTORY.column(0, 0, 1, 0);
                        Vector3f direct = new Vector3f(0, 0, 1);
                        if (Settings2.instance.rotateToFaceCamera.value) {
                            column = dim2Rotation.multiply(column);
                            direct.set(column.floatValue(0, 0), column.floatValue(1, 0), column.floatValue(2, 0));
                        }
                        offsetNormal = new Vector3f();
                        offsetNormal.cross(p, direct);
                        if (offsetNormal.length() != 0) {
                            offsetNormal.normalize();
                        }
                    }
                }
                // With two colours, each atom draws part of the bond from its own end. Centred
                // example: length 2, r1 = 0.5 and r2 = 0.3 give a split at 0.5 + 1.2/2 = 1.1, so
                // atom2's part is 2 × 1 - 1.1 = 0.9. When the spheres overlap, the split falls at
                // the midpoint.
                float centeredLength = (float) length;
                if (color1 != color2) {
                    if (centered.value) {
                        float offset1 = ((RenderableAtom) atom1).isMassShown() ? ((RenderableAtom) atom1).getRadius() : 0;
                        float offset2 = ((RenderableAtom) atom2).isMassShown() ? ((RenderableAtom) atom2).getRadius() : 0;
                        if (offset1 + offset2 < length) {
                            centeredLength = offset1 + ((length - offset1 - offset2) / 2.0f);
                        } else {
                            centeredLength /= 2;
                        }
                    }
                    length /= 2;
                }
                for (float offset : dh) {
                    matrices.push();
                    // The offset is a world-space translation applied before moving to atom1, so
                    // it does not depend on the rotation.
                    if (offset != 0) {
                        Vector3f offsetVector = new Vector3f(offsetNormal);
                        offsetVector.scale(offset);
                        matrices.translate(offsetVector.x, offsetVector.y, offsetVector.z);
                    }
                    matrices.translate(atom1.getPosition().x, atom1.getPosition().y, atom1.getPosition().z);
                    if (angle != 0) {
                        matrices.rotate(angle, rotationAxis.x, rotationAxis.y, rotationAxis.z);
                    }
                    if (color1 != null) {
                        shader.setDiffuseColor(gl, color1);
                    }
                    matrices.scaleAxes(width, centered.value ? centeredLength : length, width);
                    shader.setModelView(gl, matrices.getMatrix());
                    if (dashed.value) {
                        gl.glLineWidth(lineStrength.value);
                        shapes.getAxes().draw(gl);
                    } else {
                        shapes.getLineA().draw(gl);
                    }
                    matrices.pop();
                    if (color1 != color2) {
                        matrices.push();
                        if (offset != 0) {
                            Vector3f offsetVector = new Vector3f(offsetNormal);
                            offsetVector.scale(offset);
                            matrices.translate(offsetVector.x, offsetVector.y, offsetVector.z);
                        }
                        matrices.translate(atom2.getPosition().x, atom2.getPosition().y, atom2.getPosition().z);
                        // Adding π to the angle turns the shape to point from atom2 back toward
                        // atom1.
                        matrices.rotate(angle + Math.PI, rotationAxis.x, rotationAxis.y, rotationAxis.z);
                        if (color2 != null) {
                            shader.setDiffuseColor(gl, color2);
                        }
                        matrices.scaleAxes(width, centered.value ? (length * 2) - centeredLength : length, width);
                        shader.setModelView(gl, matrices.getMatrix());
                        if (dashed.value) {
                            // No glLineWidth call is made here. The width set for the first half
                            // in this same iteration is still in effect.
                            shapes.getAxes().draw(gl);
                        } else {
                            shapes.getLineA().draw(gl);
                        }
                        matrices.pop();
                    }
                }
                // Dashed inner line marking a delocalised bond, shifted towards the ring
                if (type == BondType.RESONANCE && resonanceMarker.value) {
                    // Set when any attached ring reports isAromatic().
                    boolean ringAromatic = false;
                    if (!rings.isEmpty()) {
                        for (Ring ring : rings) {
                            if (ring.isAromatic()) {
                                ringAromatic = true;
                                break;
                            }
                        }
                    }
                    // break leaves only the switch. The pop after the switch still runs, and every
                    // pushed frame in the loop above has already been popped.
                    if (Settings2.instance.aromaticDisplay.value != 0 && (ringAromatic || (aromaticRing != null && aromaticRing.getAromaticity() == AromaticityType.AROMATIC && Settings2.instance.aromaticDisplay.value == 2))) {
                        break;
                    }
                    // Insets the marker by 15% at each end. Example: length 2, dash 0.2 and gap
                    // 0.1 give m = 0.3, a span of 1.4, nLines = floor(1.2 / 0.3) = 4 and dh1 = 0.
                    // That makes five dashes running from 0.3 to 1.7.
                    float bl = (float) getLength();
                    float m = bl * 0.15f;
                    bl -= m * 2;
                    float lnLength = spacing.value;
                    float lnSpacing = gap.value;
                    int nLines = (int) Math.floor((bl - lnLength) / (lnLength + lnSpacing));
                    dh1 = (bl - lnLength - (nLines * (lnLength + lnSpacing))) / 2;
                    matrices.translate(atom1.getPosition().x, atom1.getPosition().y, atom1.getPosition().z);
                    if (color1 != null) {
                        shader.setDiffuseColor(gl, color1);
                    }
                    float markerOffset = Math.max(0.2f, width * 2);
                    if (aromaticRing != null) {
                        // Shifts the marker by markerOffset in world space, from getPosition()
                        // toward the chosen ring's position. With no rings, the shift is applied
                        // along local X after the rotation instead.
                        Vector3f ringDirection = new Vector3f(aromaticRing.getPosition());
                        ringDirection.sub(getPosition());
                        ringDirection.normalize();
                        ringDirection.scale(markerOffset);
                        matrices.translate(ringDirection.x, ringDirection.y, ringDirection.z);
                    }
                    if (angle != 0) {
                        matrices.rotate(angle, rotationAxis.x, rotationAxis.y, rotationAxis.z);
                    }
                    matrices.translate(rings.isEmpty() ? markerOffset : 0, m + dh1, 0);
                    matrices.scaleAxes(width / 2, lnLength, width / 2);
                    float scaledSpacing = lnSpacing / lnLength;
                    for (int i = 0; i < nLines + 1; i++) {
                        if (splitColor.value && i == nLines / 2) {
                            shader.setDiffuseColor(gl, color2);
                        }
                        shader.setModelView(gl, matrices.getMatrix());
                        if (dashed.value) {
                            gl.glLineWidth(lineStrength.value);
                            shapes.getAxes().draw(gl);
                        } else {
                            shapes.getLineA().draw(gl);
                        }
                        // Advances by one dash plus one gap, both measured in dash units.
                        matrices.translate(0, scaledSpacing + 1, 0);
                    }
                }
                break;
        }
        matrices.pop();
    }

    @Override
    public final void renderHighlight(GL2 gl, ShaderProgram shader, ShapeCache shapes, MatrixStack matrices) {
        // Draws regardless of the enabled option. The colour comes from the first flag that is
        // true, in the order marked, selected, hovered.
        if (marked || selected || hovered) {
            matrices.push();
            float bondLength = getLength();
            if (bondLength == 0) {
                matrices.pop();
                return;
            }
            // At lineWidth + 0.2, the highlight is thicker than the shaft it surrounds.
            float margin = lineWidth.value + 0.2F;
            Vector3f dimensions = new Vector3f(atom2.getPosition());
            dimensions.sub(atom1.getPosition());
            Vector3f y = new Vector3f(0, 1, 0);
            double angle = 0;
            Vector3f rotationAxis;
            if (atom1.getPosition().x == atom2.getPosition().x && atom1.getPosition().z == atom2.getPosition().z) {
                rotationAxis = new Vector3f(0, 0, 1);
                if (atom2.getPosition().y < atom1.getPosition().y) {
                    angle = Math.PI;
                }
            } else {
                angle = y.angle(dimensions);
                rotationAxis = new Vector3f();
                rotationAxis.cross(y, dimensions);
            }
            matrices.translate(atom1.getPosition().x, atom1.getPosition().y, atom1.getPosition().z);
            if (angle != 0) {
                matrices.rotate(angle, rotationAxis.x, rotationAxis.y, rotationAxis.z);
            }
            matrices.scaleAxes(margin, bondLength, margin);
            Color color = Color.BLACK;
            if (marked) {
                color = Settings.highlightColor.value;
            } else if (selected) {
                color = Settings.selectedColor.value;
            } else if (hovered) {
                color = Settings.hoverColor.value;
            }
            shader.setDiffuseColor(gl, color);
            shader.setModelView(gl, matrices.getMatrix());
            shapes.getLineA().draw(gl);
            matrices.pop();
        }
    }

    @Override
    public final void renderOverlay(GL2 gl, ShaderProgram shader, ShapeCache shapes, MatrixStack matrices) {
        matrices.push();
        float bondLength = getLength();
        if (bondLength == 0) {
            matrices.pop();
            return;
        }
        // No colour is set here, so the shader's current diffuse colour is used. The overlay draws
        // whenever the length is nonzero.
        float margin = lineWidth.value * 1.5F;
        Vector3f dimensions = new Vector3f(atom2.getPosition());
        dimensions.sub(atom1.getPosition());
        Vector3f y = new Vector3f(0, 1, 0);
        double angle = 0;
        Vector3f rotationAxis;
        if (atom1.getPosition().x == atom2.getPosition().x && atom1.getPosition().z == atom2.getPosition().z) {
            rotationAxis = new Vector3f(0, 0, 1);
            if (atom2.getPosition().y < atom1.getPosition().y) {
                angle = Math.PI;
            }
        } else {
            angle = y.angle(dimensions);
            rotationAxis = new Vector3f();
            rotationAxis.cross(y, dimensions);
        }
        matrices.translate(atom1.getPosition().x, atom1.getPosition().y, atom1.getPosition().z);
        if (angle != 0) {
            matrices.rotate(angle, rotationAxis.x, rotationAxis.y, rotationAxis.z);
        }
        matrices.scaleAxes(margin, bondLength, margin);
        shader.setModelView(gl, matrices.getMatrix());
        shapes.getLineA().draw(gl);
        matrices.pop();
    }

    @Override
    public final void renderLabel(GL2 gl, TextShader shader, FontTexture fontTexture, ShapeCache shapes, MatrixStack matrices) {
        if (enabled.value) {
            // Draws only when stereo display is on and the properties map has a CIP configuration
            // entry. The text is "(value)", placed at getPosition(), and half the bond length is
            // passed as the last drawText argument.
            boolean noStereo = !showStereo.value || !properties.containsKey("cip_resolver_configuration");
            if (noStereo) {
                return;
            }
            matrices.push();
            Point3f centroid = getPosition();
            matrices.translate(centroid.x, centroid.y, centroid.z);
            shader.setModelView(gl, matrices.getMatrix());
            VertexBufferMesh viewState = shapes.getViewState();
            StringBuilder label = new StringBuilder();
            if (showStereo.value && properties.containsKey("cip_resolver_configuration")) {
                label.append("(");
                label.append((String) properties.get("cip_resolver_configuration"));
                label.append(")");
            }
            viewState.drawText(gl, shader, fontTexture, label.toString(), new Point3f(), getLength() / 2);
            matrices.pop();
        }
    }

    @Override
    public final boolean isSelected() {
        return this.selected;
    }

    @Override
    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public final boolean isMarked() {
        return this.marked;
    }

    @Override
    public final void setMarked(boolean marked) {
        this.marked = marked;
    }

    @Override
    public final ArrayList getChildren() {
        // Returns the live list, so callers that change it change this bond's children.
        return renderables;
    }

    @Override
    public final String getDisplayName() {
        return "Bond (Renderable)";
    }

    @Override
    public final String toString() {
        return "RENDERABLE_BOND: " + atom1 + " " + atom2 + " " + type;
    }

    @Override
    public final RenderableAtom getFirstAtom() {
        return (RenderableAtom) atom1;
    }

    @Override
    public final RenderableAtom getSecondAtom() {
        return (RenderableAtom) atom2;
    }

    /**
     * Same result as duplicate().
     */
    @Override
    public final Annotated copyNode() {
        return duplicate();
    }

    public final RenderableAtom firstAtom() {
        return (RenderableAtom) atom1;
    }

    public final RenderableAtom secondAtom() {
        return (RenderableAtom) atom2;
    }

    /**
     * The constructor gives the new bond its own option objects and keeps this bond's type. The
     * atoms are set after copyFrom and before copyTo, in that order.
     */
    public final BondRenderable duplicate() {
        BondRenderable bond = new BondRenderable(null, null, type);
        bond.copyFrom(this);
        bond.setFirstAtom(atom1);
        bond.setSecondAtom(atom2);
        copyTo(bond);
        return bond;
    }

    public final boolean isFlagged() {
        return flagged;
    }

    public final void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public final boolean isDashed() {
        return dashed.value;
    }

    /**
     * Only turns enabled off, which makes render and renderLabel return without drawing.
     */
    public final void disable(boolean debugMode) {
        this.enabled.value = false;
    }

    public final boolean isShowStereo() {
        return showStereo.value;
    }

    public final void setShowStereo(boolean showStereo) {
        this.showStereo.value = showStereo;
    }
}
