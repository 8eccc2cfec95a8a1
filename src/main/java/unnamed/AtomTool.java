package unnamed;

import com.jogamp.opengl.GL2;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.vecmath.Point3f;

/**
 * <p>Interprets user clicks and drags as placement of atoms of the current
 * element. Dragging away from an atom creates a pending bonded atom, and a
 * double click changes the element of the clicked atom.
 * </p>
 */
public final class AtomTool extends BaseCanvasTool {

    // The string ID of the desired element for the next converted atom.
    private String element;

    /**
     * Creates a {@code AtomTool} that manages {@link RenderableAtom}
     * objects for the given {@link Workspace}.
     * @param c the current workspace
     */
    public AtomTool(Workspace c) {
        // Carbon is the default, so a click before any element is chosen still places an atom;
        // setElement replaces it.
        super(c);
        element = Element2.CARBON.getSymbol();
        capsLockEnabled = true;
    }

    // @see unnamed.BaseCanvasTool#onActivate()
    @Override
    protected final void onActivate() {
        // The toolbar is told the tool's element here, since setElement does not update it.
        // Pending atom and bond left by another tool are dropped so no old preview remains.
        host.getToolBars().setActiveElement(element);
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
        // With current cleared, later drag events do nothing until a new press selects an atom.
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
        // The current object is cast to RenderableAtom without a check, so only an atom may be
        // current while this tool drags.
        Renderable current;
        Renderable newElement;

        // make sure the drag started on an atom
        if ((current = host.getModel().getSelection().getCurrent()) != null) {

            // the atom the drag started from
            RenderableAtom atom = (RenderableAtom)current;

            // see if the cursor has left the atom
            if ((newElement = host.getWindow().getCanvas().getPicker().pick(e.getPoint(), true, false, false, false)) != atom) {
                // unproject a location to set the drag line to
                Point3f worldPt = host.getWindow().getCanvas().unproject(e.getX(), e.getY(), atom.getPosition(), 0d);

                // check if there is already a pending atom on screen
                if (host.getModel().getSelection().getPendingAtom() == null) {
                    // add an atom using the current element on this spot
                    RenderableAtom pendingAtom = new RenderableAtom(element, worldPt);
                    // The pending atom is created once each time the cursor leaves the start atom;
                    // later drag events move it in place.
                    host.getModel().getSelection().setPendingAtom(pendingAtom);

                    // create a line between the renderable atom state and the cursor
                    BondRenderable pendingBond = new BondRenderable(null, null);
                    // The bond runs from the start atom to the pending atom, so committing it
                    // links the new atom to the one the drag began on.
                    pendingBond.setFirstAtom((Atom2) atom);
                    pendingBond.setSecondAtom(pendingAtom);
                    host.getModel().getSelection().setPendingBond(pendingBond);
                }
                else {
                    // update the position of the pending atom
                    host.getModel().getSelection().getPendingAtom().getPosition().set(worldPt);
                }
            }
            else {
                // the cursor is back on the atom, drop the pending atom
                host.getModel().getSelection().setPendingAtom((RenderableAtom) null);
                // Returning to the start atom discards the preview. Leaving it again builds a new
                // pending pair, because the pending atom is now null.
                host.getModel().getSelection().setPendingBond((BondRenderable) null);
            }
            host.refresh();
        }
    }

    // @see unnamed.BaseCanvasTool#onMousePressed(java.awt.event.MouseEvent)
    @Override
    protected final void onMousePressed(MouseEvent e) {
        // select the topmost object in the current view
        selectAt(e, true, false, false, false);
    }

    // @see unnamed.BaseCanvasTool#onMouseReleased(java.awt.event.MouseEvent)
    @Override
    protected final void onMouseReleased(MouseEvent e) {
        // we have not clicked on an atom
        if (host.getModel().getSelection().getCurrent() == null) {
            // create a default atom at the unprojected location
            Point3f worldPt = host.getWindow().getCanvas().unproject(e.getX(), e.getY(), null, 0.5d);

            // build and add a new add atom action
            RenderableAtom atom = new RenderableAtom(element, worldPt);
            // A release over empty space adds one atom of the current element at depth 0.5; redo()
            // applies it and execute records it. A release over an atom, including the end of a
            // drag, leaves any pending atom and bond for a double click to commit.
            AddAtomAction add = new AddAtomAction(host, atom);
            add.redo();
            host.getHistory().execute(add, true);

            // trigger the selection of the new atom instead
            onMousePressed(e);
        }
    }

    // @see unnamed.BaseCanvasTool#onMouseDoubleClicked(
    //          java.awt.event.MouseEvent)
    @Override
    protected final void onMouseDoubleClicked(MouseEvent e) {
        // convert the atom under the cursor to the current
        // element, or drop the pending bond if there is one
        Renderable current = host.getModel().getSelection().getCurrent();

        // make sure an atom was clicked
        if (current != null) {

            // the clicked atom
            RenderableAtom atom = (RenderableAtom)current;

            // change the element when there is no pending atom
            if (host.getModel().getSelection().getPendingAtom() == null) {
                // Double-clicking an atom that already has this element records nothing, so the
                // history gains no empty change.
                if (!atom.getElement().equals(element)) {
                    // create an element change action
                    ChangeElementAction change = new ChangeElementAction(host, atom, element);
                    change.redo();
                    host.getHistory().execute(change, true);
                }
            }
            else {
                // cancel current bond
                host.getModel().getSelection().getPendingBond().refresh();
                // The action takes the pending bond from the selection, so it must be built before
                // the pending atom and bond are cleared below.
                AddBondAction remove = new AddBondAction(host, host.getModel().getSelection().getPendingBond());
                remove.redo();
                host.getHistory().execute(remove, true);
                host.getModel().getSelection().setPendingAtom((RenderableAtom)null);
                host.getModel().getSelection().setPendingBond((BondRenderable)null);
            }
            // Reselects whatever is now under the cursor after the edit.
            onMousePressed(e);
            host.refresh();
        }
    }

    /**
     * Sets the element used for new and converted atoms of this tool.
     * @param elementId the string identifier of the desired element
     */
    public final void setElement(String elementId) {
        // The identifier is not checked, and the toolbar only learns it on the next activation.
        element = elementId;
    }

    // @see unnamed.BaseCanvasTool#render(com.jogamp.opengl.GL2,
    //          unnamed.LightingShader, unnamed.ShapeCache)
    @Override
    protected final void render(GL2 gl, LightingShader shader, ShapeCache cache) {
        // nothing to render here
    }
}
