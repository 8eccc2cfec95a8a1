/*
 * Twists a non-ring bond by rotating the atoms on one side of it about the bond axis. A press on a
 * bond stores it in anchorRing, marks the neighbour atoms of both ends in twistedRings, and limits
 * picking to them. A press on one of those atoms sets pivotBond, finds the bond end it hangs from
 * (pivotAtom), builds a MoveCommand over that end's branch, and sets the axis. Dragging rotates
 * the branch, and release commits it to history while keeping the bond chosen. reset, reached by
 * cancel, deactivation or a press with nothing selected, clears every stage and undoes an
 * uncommitted move.
 */
package unnamed;

import com.jogamp.opengl.GL2;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

import org.ojalgo.matrix.store.MatrixStore;
import org.ojalgo.matrix.store.R064Store;

public final class TwistBondTool extends BaseCanvasTool
{
    /**
     * Atoms bonded to either end of anchorRing other than through it; while a bond is chosen,
     * these are the only objects the picker may select.
     */
    private final HashSet twistedRings;
    /**
     * The neighbour atom grabbed for the current drag; null between drags.
     */
    private RenderableAtom pivotBond;
    /**
     * The bond being twisted, set by the first press and kept across drags until reset.
     */
    private BondRenderable anchorRing;
    /**
     * Move of the current branch; reset undoes it unless mouse release has already committed it.
     */
    private MoveCommand ringBonds;
    /**
     * The end of anchorRing that pivotBond is bonded to; the centre of rotation.
     */
    private Atom2 pivotAtom;
    /**
     * Direction from pivotAtom to the other end of anchorRing; the rotation axis.
     */
    private Vector3f axis;
    
    public TwistBondTool(final Workspace host) {
        super(host);
        this.twistedRings = new HashSet();
        // Allows Caps Lock camera navigation while this tool is selected.
        this.capsLockEnabled = true;
    }
    
    @Override
    protected final void onActivate() {
        this.host.getModel().getSelection().setCurrent((Renderable)null);
        this.host.getWindow().getCanvas().getInteraction().reset();
        this.host.refresh();
    }
    
    @Override
    protected final void onDeactivate() {
        this.reset();
    }
    
    @Override
    public final void cancel() {
        this.reset();
    }
    
    private void reset() {
        this.host.getModel().getSelection().setCurrent((Renderable)null);
        // The picker restriction is lifted only when a bond was chosen, the only case in which it
        // was set.
        if (this.anchorRing != null) {
            this.host.getWindow().getCanvas().getPicker().setSelectable((HashSet)null);
            this.host.getWindow().getCanvas().getPicker().refresh();
            this.anchorRing.setSelected(false);
        }
        if (this.pivotBond != null) {
            this.pivotBond.setHighlighted(false);
        }
        this.anchorRing = null;
        this.pivotBond = null;
        final Iterator iterator = this.twistedRings.iterator();
        while (iterator.hasNext()) {
            ((Renderable)iterator.next()).setSelected(false);
        }
        this.twistedRings.clear();
        // An uncommitted move is undone, so the atoms go back to where they were before the drag.
        if (this.ringBonds != null) {
            this.ringBonds.undo();
            this.ringBonds = null;
        }
        this.pivotAtom = null;
        this.axis = null;
        this.host.refresh();
    }
    
    /**
     * This tool adds no key handling of its own.
     */
    @Override
    protected final void onKeyPressed(final KeyEvent evt) {
    }
    
    @Override
    protected final void onKeyReleased(final KeyEvent evt) {
    }
    
    @Override
    protected final void onMouseDragged(final MouseEvent evt) {
        // Ignored unless a bond and a pivot atom were chosen and the branch has atoms to move.
        if (this.anchorRing != null && this.pivotBond != null && this.pivotAtom != null && this.ringBonds != null && !this.ringBonds.getAtoms().isEmpty()) {
            final Point p1;
            final Point p2 = p1 = evt.getPoint();
            // Both pointer positions are unprojected relative to pivotAtom's position, giving
            // vectors from the pivot whose angle is this step's rotation.
            final Point3f projP1 = this.host.getWindow().getCanvas().unproject(this.lastPoint.x, this.lastPoint.y, this.pivotAtom.getPosition(), 0.0);
            final Point3f projP2 = this.host.getWindow().getCanvas().unproject(p1.x, p2.y, this.pivotAtom.getPosition(), 0.0);
            final Vector3f v1 = new Vector3f(projP1);
            v1.sub(this.pivotAtom.getPosition());
            final Vector3f v2 = new Vector3f(projP2);
            v2.sub(this.pivotAtom.getPosition());
            // Vector3f.angle is unsigned, in [0, pi]; if v2 x v1 points within 90 degrees of the
            // axis, the angle is negated.
            double angle = v1.angle(v2);
            final Vector3f cross = new Vector3f();
            cross.cross(v2, v1);
            if (cross.angle(this.axis) < 1.5707963267948966) {
                angle = -angle;
            }
            // Rotate the moving atoms about the bond axis through the pivot atom
            final R064Store mat = RotationMatrices.rotation(this.axis, angle);
            final Vector3f pos = new Vector3f(this.pivotAtom.getPosition());
            final R064Store translation = (R064Store)R064Store.FACTORY.make(4, 4);
            translation.set(0, 0, 1.0f);
            translation.set(1, 1, 1.0f);
            translation.set(2, 2, 1.0f);
            translation.set(3, 3, 1.0f);
            translation.set(0, 3, pos.x);
            translation.set(1, 3, pos.y);
            translation.set(2, 3, pos.z);
            final MatrixStore transform = mat.multiply(translation);
            // Each atom's offset from the pivot, as a column with w = 0, is multiplied by
            // transform, and the pivot position is added back.
            for (final Atom2 atom : (ArrayList<Atom2>)this.ringBonds.getAtoms()) {
                final R064Store posMat = (R064Store)R064Store.FACTORY.column(new Comparable[] { atom.getPosition().x - this.pivotAtom.getPosition().x, atom.getPosition().y - this.pivotAtom.getPosition().y, atom.getPosition().z - this.pivotAtom.getPosition().z, 0 });
                final MatrixStore newPos = transform.multiply(posMat);
                atom.getPosition().set(newPos.floatValue(0, 0) + this.pivotAtom.getPosition().x, newPos.floatValue(1, 0) + this.pivotAtom.getPosition().y, newPos.floatValue(2, 0) + this.pivotAtom.getPosition().z);
            }
            this.host.updateStructure();
            this.host.refresh();
            // lastPoint advances on every step, so each drag event rotates only by the change
            // since the previous one.
            this.lastPoint = p1;
        }
    }
    
    @Override
    protected final void onMouseMoved(final MouseEvent evt) {
        // Hover picking uses one set of flags before a bond is chosen; once anchorRing is set, it
        // passes addToSelection true and ignoreBonds false, within the picker's limit to
        // twistedRings.
        if (this.anchorRing == null) {
            this.selectAt(evt, false, false, true, false);
        }
        else {
            this.selectAt(evt, true, false, false, false);
        }
    }
    
    @Override
    protected final void onMousePressed(final MouseEvent evt) {
        final Renderable sel;
        // A press with nothing selected abandons the whole gesture.
        if ((sel = this.host.getModel().getSelection().getCurrent()) == null) {
            this.reset();
            return;
        }
        if (this.anchorRing == null) {
            if (sel instanceof BondRenderable) {
                this.anchorRing = (BondRenderable)sel;
                // A bond in any ring is refused with an error dialog, and the tool is reset.
                if (!this.anchorRing.getRings().isEmpty()) {
                    new MessageDialog(MessageType.ERROR, new MessageContent("Unable to twist", "Bonds in rings cannot be twisted with this tool. Use the auto-optimizer to change configurations instead."), this.host.getWindow().getFrame(), null).show();
                    this.reset();
                    return;
                }
                // Neighbours are collected from both ends, and the HashSet holds an atom once even
                // if both ends reach it.
                for (final Bond2 bond : (Collection<Bond2>)this.anchorRing.firstAtom().getBonds()) {
                    if (bond != this.anchorRing) {
                        final RenderableAtom atom = (RenderableAtom)bond.getOtherAtom(this.anchorRing.firstAtom());
                        this.twistedRings.add(atom);
                    }
                }
                for (final Bond2 bond : (Collection<Bond2>)this.anchorRing.secondAtom().getBonds()) {
                    if (bond != this.anchorRing) {
                        final RenderableAtom atom = (RenderableAtom)bond.getOtherAtom(this.anchorRing.secondAtom());
                        this.twistedRings.add(atom);
                    }
                }
                this.host.getModel().getSelection().setCurrent((Renderable)null);
                final Iterator iterator2 = this.twistedRings.iterator();
                while (iterator2.hasNext()) {
                    ((Renderable)iterator2.next()).setSelected(true);
                }
                this.anchorRing.setSelected(true);
                this.host.refresh();
                // From here on only twistedRings atoms can be picked, so the next press lands on
                // one of them or on nothing.
                this.host.getWindow().getCanvas().getPicker().setSelectable(this.twistedRings);
                this.host.getWindow().getCanvas().getPicker().refresh();
                return;
            }
        }
        else {
            // At this stage, a press on anything other than an atom only refreshes the view.
            if (sel instanceof RenderableAtom) {
                this.lastPoint = evt.getPoint();
                this.pivotBond = (RenderableAtom)sel;
                final Iterator iterator3 = this.twistedRings.iterator();
                while (iterator3.hasNext()) {
                    ((Renderable)iterator3.next()).setSelected(false);
                }
                this.pivotBond.setHighlighted(true);
                ArrayList ring = null;
                // The first bond of the grabbed atom that reaches an end of anchorRing fixes
                // pivotAtom, and getBranch on that end gives the atoms to rotate.
                for (final Bond2 b2 : (Collection<Bond2>)this.pivotBond.getBonds()) {
                    final Atom2 otherAtom;
                    if (this.anchorRing.containsAtom(otherAtom = b2.getOtherAtom(this.pivotBond))) {
                        this.pivotAtom = otherAtom;
                        ring = this.anchorRing.getBranch(otherAtom);
                        break;
                    }
                }
                final ArrayList rAtoms = new ArrayList(ring.size());
                for (final Atom2 atom : (ArrayList<Atom2>)ring) {
                    rAtoms.add((RenderableAtom)atom);
                }
                // ringBonds wraps the branch atoms, so the twist is committed or undone as one
                // step.
                this.ringBonds = new MoveCommand(this.host, rAtoms, EmptyLists.EMPTY);
                final Atom2 otherRingAtom = this.anchorRing.getOtherAtom(this.pivotAtom);
                (this.axis = new Vector3f(otherRingAtom.getPosition())).sub(this.pivotAtom.getPosition());
            }
            this.host.refresh();
        }
    }
    
    @Override
    protected final void onMouseReleased(final MouseEvent evt) {
        // After release, anchorRing stays set and the neighbours are marked again, so another
        // neighbour can be grabbed for a further twist.
        if (this.pivotBond != null) {
            this.pivotBond.setHighlighted(false);
            final Iterator iterator = this.twistedRings.iterator();
            while (iterator.hasNext()) {
                ((Renderable)iterator.next()).setSelected(true);
            }
            this.pivotBond = null;
            // finish runs before the command goes to history, and ringBonds is then cleared so a
            // later reset does not undo the committed twist.
            if (this.ringBonds != null) {
                this.ringBonds.finish();
                this.host.getHistory().execute(this.ringBonds, true);
                this.host.updateStructure();
                this.ringBonds = null;
            }
            this.pivotAtom = null;
            this.axis = null;
            this.host.refresh();
        }
    }
    
    @Override
    protected final void render(final GL2 gl, final LightingShader shader, final ShapeCache shapeCache) {
    }
}
