package unnamed;

import com.jogamp.opengl.GL2;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * <p>Interprets user clicks on an atom as a change of its radius or as the
 * addition of an electron, depending on the active mode.
 * </p>
 */
public final class BondOrderTool extends BaseCanvasTool {

    // The active operation mode of the tool.
    private int mode = 0;
    /**
     * A step of 1 changes radius and charge by one per click. Variant 0 adds electrons of type 1.
     */
    private int step = 1;
    private int variant = 0;

    /**
     * Creates a {@code BondOrderTool} that manages {@link RenderableAtom}
     * objects for the given {@link Workspace}.
     * @param c the current workspace
     */
    public BondOrderTool(Workspace c) {
        super(c);
    }

    // @see unnamed.BaseCanvasTool#onActivate()
    @Override
    protected final void onActivate() {
        host.getToolBars().reset();
    }

    // @see unnamed.BaseCanvasTool#onDeactivate()
    @Override
    protected final void onDeactivate() {
        // nothing to reset
    }

    // @see unnamed.BaseCanvasTool#cancel()
    @Override
    public final void cancel() {
        // no current action to cancel
    }

    // @see unnamed.BaseCanvasTool#onKeyPressed(java.awt.event.KeyEvent)
    @Override
    protected final void onKeyPressed(KeyEvent e) {
        // nothing to do here
    }

    // @see unnamed.BaseCanvasTool#onKeyReleased(java.awt.event.KeyEvent)
    @Override
    protected final void onKeyReleased(KeyEvent e) {
        // nothing to do here
    }

    // @see unnamed.BaseCanvasTool#onMouseDragged(java.awt.event.MouseEvent)
    @Override
    protected final void onMouseDragged(MouseEvent e) {
        // nothing to do here
    }

    // @see unnamed.BaseCanvasTool#onMousePressed(java.awt.event.MouseEvent)
    @Override
    protected final void onMousePressed(MouseEvent e) {
        selectAt(e, true, false, false, false);
    }

    // @see unnamed.BaseCanvasTool#onMouseReleased(java.awt.event.MouseEvent)
    @Override
    protected final void onMouseReleased(MouseEvent e) {
        // make sure an atom was clicked
        Renderable current;
        // Only atoms react; releases over anything else skip the structure update and refresh.
        if ((current = host.getModel().getSelection().getCurrent()) instanceof RenderableAtom) {
            // the clicked atom
            RenderableAtom atom = (RenderableAtom)current;

            // check which action is being requested
            switch (mode) {
                case 0:
                    AdjustRadiusAction adjust;
                    // The top undo entry is inspected so that consecutive clicks on the same atom
                    // grow one AdjustRadiusAction instead of adding an entry per click. If the
                    // total returns to 0, for example +1 then -1, the entry is popped and the
                    // clicks leave nothing in the history.
                    EditAction undo = (EditAction)host.getHistory().getUndoStack().peek();

                    // see if we are adjusting the atom radius
                    if (undo instanceof AdjustRadiusAction &&
                            ((AdjustRadiusAction)undo).getAtom() == atom) {
                            (adjust = (AdjustRadiusAction)undo).adjust(step);
                        // drop the entire action if there is no change
                        if (adjust.getAmount() == 0f)
                            host.getHistory().getUndoStack().pop();
                    }
                    else {
                        // create a new atom radius action
                        adjust = new AdjustRadiusAction(host, atom, step);
                        host.getHistory().execute(adjust, true);
                    }
                    // The charge moves by step on every click in this mode, whether the radius
                    // action was merged or newly created.
                    atom.setCharge(atom.getCharge() + step);
                    break;

                // Variant 0 gives an electron of type 1, any other value type 2.
                case 2:
                    // create an electron action
                    ElectronRenderable electron = new ElectronRenderable(atom, variant == 0 ? 1 : 2);
                    AddElectronCommand add = new AddElectronCommand(host, electron);
                    add.redo();
                    host.getHistory().execute(add, true);
                    break;

                default:
                    // Any other mode, including 1, changes nothing but still updates the structure
                    // and refreshes.
                    break;
            }
            host.updateStructure();
            host.refresh();
        }
    }

    // @see unnamed.BaseCanvasTool#onMouseDoubleClicked(
    //              java.awt.event.MouseEvent)
    @Override
    protected final void onMouseDoubleClicked(MouseEvent e) {
        // A double click only repeats the selection; it performs no edit of its own.
        this.onMousePressed(e);
    }

    /**
     * Sets the active operation mode for this bond tool.
     * @param function the operation mode; 0 for atom sizing,
     *                 2 for adding electrons
     */
    public final void setMode(int function) {
        // No range check is made: values other than 0 and 2 make releases do nothing.
        mode = function;
    }

    /**
     * Sets the increment of the tool operation.
     * @param stpNumber the increment of the tool operation
     */
    public final void setStep(int stpNumber) {
        step = stpNumber;
    }

    /**
     * Sets the type of electron to add; 0 adds an electron of type 1,
     * any other value one of type 2.
     * @param varId the type of electron that will be added
     */
    public final void setAttribute(int varId) {
        variant = varId;
    }

    // @see unnamed.BaseCanvasTool#render(com.jogamp.opengl.GL2, unnamed.LightingShader, unnamed.ShapeCache)
    @Override
    protected final void render(GL2 gl, LightingShader shader, ShapeCache cache) {
        // nothing to render here
    }
}
