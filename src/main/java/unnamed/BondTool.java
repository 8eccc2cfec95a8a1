package unnamed;

import com.jogamp.opengl.GL2;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Collection;

import javax.vecmath.Point3f;

/**
 * <p>Interprets user clicks and drags as bond operations between atoms.
 * For a drag gesture, a pending {@link BondRenderable} is drawn between the
 * drag location and the initial atom's location.
 * </p>
 */
public final class BondTool extends BaseCanvasTool {

    // The type of bond to create using the BondTool.
    private BondType bondType;

    /**
     * Creates a {@code BondTool} that manages and links
     * {@link RenderableAtom} objects for the given {@link Workspace}.
     * @param c the current workspace
     */
    public BondTool(Workspace c) {
        // Single bonds are the default until setBondType is called.
        super(c);
        capsLockEnabled = true;
        // use a single bond by default
        bondType = BondType.SINGLE;
    }

    // @see unnamed.BaseCanvasTool#onActivate()
    @Override
    protected final void onActivate() {
        // Pending atom and bond left by another tool are dropped so no old preview is carried
        // over.
        host.getToolBars().reset();
        host.getModel().getSelection().setPendingAtom((RenderableAtom)null);
        host.getModel().getSelection().setPendingBond((BondRenderable)null);
    }

    // @see unnamed.BaseCanvasTool#onDeactivate()
    @Override
    protected final void onDeactivate() {
        // nothing to reset here
    }

    // @see unnamed.BaseCanvasTool#cancel()
    @Override
    public final void cancel() {
        // reset the pending and current objects
        host.getModel().getSelection().setPendingAtom((RenderableAtom)null);
        host.getModel().getSelection().setPendingBond((BondRenderable)null);
        // With current cleared, drag events do nothing until a new press selects an atom.
        host.getModel().getSelection().setCurrent((Renderable)null);
        host.refresh();
    }
    
    // @see unnamed.BaseCanvasTool#onKeyPressed(java.awt.event.KeyEvent)
    @Override
    protected final void onKeyPressed(KeyEvent e) {
        // we aren't interested in this event
    }

    // @see unnamed.BaseCanvasTool#onKeyReleased(java.awt.event.KeyEvent)
    @Override
    protected final void onKeyReleased(KeyEvent evt) {
        // we aren't interested in this event
    }

    // @see unnamed.BaseCanvasTool#onMouseDragged(java.awt.event.MouseEvent)
    @Override
    protected final void onMouseDragged(MouseEvent e) {
        // make sure the drag started on an atom
        Renderable current;
        // A drag acts only when a release over an atom has already created a pending atom;
        // otherwise it is ignored.
        if ((current = host.getModel().getSelection().getCurrent()) instanceof RenderableAtom) {
            // the atom the drag started from
            RenderableAtom atom1 = (RenderableAtom)current;

            // only follow the cursor while there is a pending atom
            if (host.getModel().getSelection().getPendingAtom() != null) {

                // get the atom under the cursor, if any (none while space is held)
                Renderable current2 = (!KeyboardState.isDown(KeyEvent.VK_SPACE))
                        ? host.getWindow().getCanvas().getPicker().pick(
                                e.getPoint(), true, false, false, false) : null;

                // clear the snapped state of the pending atom
                host.getModel().getSelection().getPendingAtom().setSnapped(false);

                // nothing is under the cursor
                if (current2 == null) {
                    // unproject a location to set the drag line to
                    Point3f location = host.getWindow().getCanvas().unproject(
                            e.getX(), e.getY(), atom1.getPosition(), 0d);
                    // With nothing under the cursor, the pending atom follows it. Over another
                    // atom it takes that atom's position and is marked snapped. Over the start
                    // atom it returns to the free spot at 1.4F, the same distance used on release.
                    host.getModel().getSelection().getPendingAtom().getPosition().set(location);
                }
                else if (current2 != atom1) {
                    // cursor points at another atom, snap to it
                    host.getModel().getSelection().getPendingAtom().
                            getPosition().set(((RenderableAtom)current2).getPosition());
                    // Snapped is cleared on every drag event, so it reflects only the latest
                    // cursor position. The double click reads it to choose between bonding two
                    // existing atoms and committing the pending atom.
                    host.getModel().getSelection().getPendingAtom().setSnapped(true);
                }
                else {
                    // cursor points to the current atom
                    host.getModel().getSelection().getPendingAtom().
                        getPosition().set(PlacementUtils.computeFreePosition(atom1, 1.4F, null));
                }
                host.refresh();
            }
        }
    }

    // @see unnamed.BaseCanvasTool#onMousePressed(java.awt.event.MouseEvent)
    @Override
    protected final void onMousePressed(MouseEvent e) {
        // select the topmost object in the current view
        selectAt(e, true, false, true, false);
    }

    // @see unnamed.BaseCanvasTool#onMouseReleased(java.awt.event.MouseEvent)
    @Override
    protected final void onMouseReleased(MouseEvent evt) {
        Renderable current = host.getModel().getSelection().getCurrent();

        // we have not clicked on anything
        if (current == null) {
            // create a default atom at the unprojected location
            Point3f atomLoc = host.getWindow().getCanvas().unproject(evt.getX(), evt.getY(), null, 0.5);
            RenderableAtom atom = new RenderableAtom(atomLoc);

            // build and add a new add atom action
            AddAtomAction add = new AddAtomAction(host, atom);
            add.redo();
            // The new atom is made current, so the call below runs the atom branch once and stops.
            // With requireStartingAtom set, only the atom is placed, and a later click on it
            // starts the bond.
            host.getHistory().execute(add, true);

            // trigger the selection of the new atom
            host.getModel().getSelection().setCurrent(atom);
            // repeat this code block with the new selection
            if (!Settings.requireStartingAtom.value)
                onMouseReleased(evt);
            else
                host.refresh();
        }

        else {
            // This runs on every release over a selected atom, including the end of a drag, and
            // replaces any pending atom and bond with new ones.
            if (current instanceof RenderableAtom) {
                // we have clicked on an atom
                RenderableAtom atom = (RenderableAtom)current;

                // place a pending atom next to the clicked atom
                Point3f loc = new Point3f(PlacementUtils.
                        computeFreePosition(atom, 1.4F, null));

                // create a default pendant atom for the bond
                RenderableAtom patom = new RenderableAtom(loc);
                // The position is copied into a new Point3f; drag events then set this point in
                // place.
                host.getModel().getSelection().setPendingAtom(patom);

                // create a new bond from the existing atom to the pending atom
                BondRenderable pbond = new BondRenderable(null, null, bondType);
                // The clicked atom is first and the pending atom second, with the tool's current
                // bond type.
                pbond.setFirstAtom((Atom2) atom);
                pbond.setSecondAtom(patom);
                host.getModel().getSelection().setPendingBond(pbond);

                // update pending atom
                host.refresh();
            }
            else if (current instanceof BondRenderable) {
                // we have clicked on a bond, change its order for single
                // and dative bonds, or toggle it to dative bond if we have it
                BondRenderable bond = (BondRenderable)current;

                // toggle the available dative bond instance
                if (bond.getType() == BondType.DATIVE &&
                        bondType == BondType.DATIVE) {
                    // trigger a dative bond toggle event
                    FlipBondCommand toggle = new FlipBondCommand(host, bond);
                    // A dative bond clicked while the tool's type is dative is flipped rather than
                    // retyped.
                    toggle.redo();
                    host.getHistory().execute(toggle, true);
                    host.refresh();
                }
                else {
                    // cycle atom bond type if we have not specified a fixed type
                    BondType target = bondType;

                    // With single selected and singleBondIncrements on, each click cycles the
                    // bond's existing type instead of forcing single. Otherwise the bond is set to
                    // the tool's type.
                    if (bondType == BondType.SINGLE &&
                        Settings.singleBondIncrements.value) {
                        target = BondType.cycle(bond.getType(), true);
                    }

                    // build a bond order change action for the existing bond
                    if (bond.getType() != target) {
                        // Only a real change is recorded, so clicking a bond already of the target
                        // type adds no history entry.
                        BondTypeAction types = new BondTypeAction(host, bond, target);
                        types.redo();
                        host.getHistory().execute(types, true);
                        host.refresh();
                    }
                }
            }
        }
    }

    // @see unnamed.BaseCanvasTool#onMouseDoubleClicked(
    //          java.awt.event.MouseEvent)
    @Override
    protected final void onMouseDoubleClicked(MouseEvent evt) {
        // bond the atom under the cursor to the clicked atom with the
        // given bond type, or drop the pending bond
        Renderable current = host.getModel().getSelection().getCurrent();

        // A double click acts only with an atom current and a pending atom present.
        if (current instanceof RenderableAtom && host.getModel().getSelection().getPendingAtom() != null) {
            // the action to apply, if any
            EditAction double_ = null;
            RenderableAtom atom1 = (RenderableAtom)current;

            // see if the pending atom is snapped to another atom
            if (host.getModel().getSelection().getPendingAtom().isSnapped()) {

                // get the atom under the cursor, if any
                RenderableAtom atom2 = (RenderableAtom)host.getWindow().getCanvas().getPicker().pick(
                        evt.getPoint(), true, false, false, false);

                // check if the two atoms are already bonded
                BondRenderable rBond = null;
                // Finds an existing bond between the two atoms. The match is cast to
                // BondRenderable, so the atom's bonds must be of that type.
                for (Bond2 bond : atom1.getBonds()) {
                    if (bond.getOtherAtom(atom1) == atom2) {
                        // map to the wrapped bond
                        rBond = (BondRenderable)bond;
                        break;
                    }
                }
                // create a new bond if there is none
                if (rBond == null) {
                    BondRenderable renderableBond = new BondRenderable(atom1, atom2, bondType);
                    double_ = new ConnectAtomsCommand(host, renderableBond);
                }
                else {
                    // Same cycling rule as a single click on a bond.
                    BondType target = bondType;
                    if (bondType == BondType.SINGLE &&
                            Settings.singleBondIncrements.value) {
                        // cycle bond type since single is fixed
                        target = BondType.cycle(rBond.getType(), true);
                    }
                    if (rBond.getType() != target) {
                        // create a bond order action
                        double_ = new BondTypeAction(host, rBond, target);
                    }
                }
            }
            else {
                // cancel current bond
                host.getModel().getSelection().getPendingBond().refresh();
                // When the pending atom is not snapped, the pending bond itself is committed. It
                // is read from the selection before the pending state is cleared below.
                double_ = new AddBondAction(host, host.getModel().getSelection().getPendingBond());
            }
            // No action is built when an existing bond already has the target type. The pending
            // atom and bond then stay, and nothing is reselected.
            if (double_ != null) {
                // apply and record the action
                double_.redo();
                host.getHistory().execute(double_, true);

                // disable pending atom and bond
                host.getModel().getSelection().setPendingAtom((RenderableAtom)null);
                // Cleared only after the action is recorded, since AddBondAction was given the
                // pending bond.
                host.getModel().getSelection().setPendingBond((BondRenderable)null);
                onMousePressed(evt);
                host.refresh();
            }
        }
    }

    /**
     * Sets the desired {@link BondType} for the bonds this tool creates or
     * changes.
     * @param order the desired bond type to apply to the new bond
     */
    public final void setBondType(BondType order) {
        // Takes effect for bonds created or clicked afterwards; an existing pending bond keeps the
        // type it was built with.
        bondType = order;
    }

    // @see unnamed.BaseCanvasTool#render(com.jogamp.opengl.GL2,
    //          unnamed.LightingShader, unnamed.ShapeCache)
    @Override
    protected final void render(GL2 gl, LightingShader shader, ShapeCache cache) {
        // nothing to render here
    }
}
