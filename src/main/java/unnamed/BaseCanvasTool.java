/*
 * Shared mouse and keyboard handling for canvas tools: for each event it decides whether input
 * drives the camera or goes to the subclass's onMouse hooks, and it maps editing shortcuts onto
 * the current selection. Camera mode (isDragMode) holds while active is set, or, for tools with
 * capsLockEnabled, while Caps Lock is on and no tool drag is under way. Press, drag and release
 * share lastPoint, pressPoint and pressTime, which drive rotation, panning and the inertia spin
 * started on release. Key edits that build a new action call its redo before passing it to
 * history.execute with true.
 */
package unnamed;

import com.jogamp.opengl.GL2;

import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.ArrayList;

import gui.threed.Camera;

import org.ojalgo.matrix.store.MatrixStore;
import org.ojalgo.matrix.store.R064Store;

public abstract class BaseCanvasTool extends CanvasInputHandler
{
    /**
     * One billion as a float; mouseReleased divides elapsed nanoTime by it to compare seconds with
     * AppOptions.inertiaCutoff.
     */
    private static final float NANOS_PER_SECOND = (float)Math.pow(10.0, 9.0);
    protected Workspace host;
    /**
     * When true, every mouse event drives the camera regardless of Caps Lock.
     */
    protected boolean active;
    /**
     * Set by subclasses that allow camera navigation while Caps Lock is on; it also blocks inertia
     * on release.
     */
    protected boolean capsLockEnabled;
    /**
     * Set once a drag has gone to the subclass, so turning Caps Lock on mid-drag does not hand the
     * rest of the gesture to the camera; cleared by mouseReleased and onReset, and read by
     * clearsHoverOnExit.
     */
    protected boolean suppressed;
    /**
     * Previous pointer position during a camera drag, updated on each drag event; null means no
     * camera drag is in progress, and subclasses reuse it for their own drags.
     */
    protected Point lastPoint;
    /**
     * Where and when the current camera drag began, used only to decide inertia; pressTime is -1
     * when no press is recorded.
     */
    private Point pressPoint;
    private long pressTime;
    
    @Override
    public final void mouseClicked(final MouseEvent evt) {
        // While a widget tray is open, a click only closes it and never reaches the tool.
        if (WidgetTrayButton.current != null) {
            WidgetTrayButton.current.closeTray();
            return;
        }
        this.onMouseClicked(evt);
    }
    
    @Override
    protected void onMouseClicked(final MouseEvent evt) {
        // By default a click is handled as a press, so it takes the same camera or tool press
        // path.
        this.mousePressed(evt);
    }
    
    public BaseCanvasTool(final Workspace host) {
        this.pressTime = -1L;
        this.host = host;
    }
    
    @Override
    public final void activate() {
        this.onActivate();
    }
    
    @Override
    public final void onReset() {
        // All gesture state and the canvas interaction are cleared before onDeactivate, so the
        // next tool starts with no drag and no pending inertia.
        this.suppressed = false;
        this.lastPoint = null;
        this.pressPoint = null;
        this.pressTime = -1L;
        this.host.getWindow().getCanvas().getInteraction().reset();
        if (this.host.getWindow().getCanvas() != null) {
            this.host.getWindow().getCanvas().setCursor(CursorType.ARROW);
        }
        this.onDeactivate();
    }
    
    /**
     * Subclasses draw their overlay here; the public five-argument render delegates to it.
     */
    protected abstract void render(final GL2 p0, final LightingShader p1, final ShapeCache p2);
    
    public final void resetInput() {
        this.host.getWindow().getCanvas().getInteraction().reset();
    }
    
    protected final void openToolDialog() {
        final Renderable sel;
        // Opens the settings editor matching the selected object's type; with no selection or any
        // other type nothing opens.
        if ((sel = this.host.getModel().getSelection().getCurrent()) != null) {
            if (sel instanceof RenderableAtom) {
                new AtomSettings(this.host, (RenderableAtom)sel).showEditor();
            }
            else if (sel instanceof BondRenderable) {
                new BondSettings(this.host, (BondRenderable)sel).showEditor();
            }
            else if (sel instanceof ElectronRenderable) {
                new ElectronSettings(this.host, (ElectronRenderable)sel).showEditor();
            }
            else if (sel instanceof AbstractSurfaceObject) {
                new SurfaceSettingsPanel(this.host, (AbstractSurfaceObject)sel).showEditor();
            }
        }
    }
    
    @Override
    public final void keyReleased(final KeyEvent evt) {
        // With something selected, the release is marked consumed before the superclass sees it.
        if (this.host.getModel().getSelection().getCurrent() != null) {
            this.consumed = true;
        }
        // Caps Lock: repaint the corner that shows the navigation indicator
        if (evt.getKeyCode() == 20) {
            this.host.getWindow().getCanvas().repaint(0, 0, 100, 40);
        }
        super.keyReleased(evt);
    }
    
    @Override
    public final void keyPressed(final KeyEvent evt) {
        final int mods;
        // Masks are the extended AWT modifiers: 0x200 Alt, 0x100 Meta (Command), 0x80 Ctrl.
        final boolean alt = ((mods = evt.getModifiersEx()) & 0x200) != 0x0;
        final boolean cmd = (mods & 0x100) != 0x0;
        final boolean ctrl = (mods & 0x80) != 0x0;
        if (evt.getKeyCode() == 20) {
            this.host.getWindow().getCanvas().repaint(0, 0, 100, 40);
        }
        // The shortcuts below apply only without Ctrl or Command; those combinations go straight
        // to super.keyPressed.
        if (!ctrl && !cmd) {
            // Space, with nothing selected, the select tool active and no interaction running,
            // switches to the bond tool set to single bonds.
            if (!this.host.getWindow().getCanvas().getInteraction().isBusy() && this.host.getTools().getActiveTool() == this.host.getTools().getSelectTool() && evt.getKeyCode() == 32 && this.host.getModel().getSelection().getCurrent() == null) {
                this.host.getTools().setActiveTool(this.host.getTools().getBondTool());
                this.host.getToolBars().getContainerBar().setSelectedItem(this.host.getToolBars().getContainerBar().updateTooltip());
                this.host.getTools().getBondTool().setBondType(BondType.SINGLE);
                this.consumed = true;
            }
            if (this.host.getModel().getSelection().getCurrent() != null) {
                final Renderable sel = this.host.getModel().getSelection().getCurrent();
                // Comma recenters the view through the View menu's center-on-atom item, for any
                // selection type.
                if (evt.getKeyCode() == 44) {
                    this.host.getWindow().getMenuBar().getView().getCenter().getCenterOnAtom().perform();
                }
                else if (sel instanceof RenderableAtom) {
                    final RenderableAtom atom = (RenderableAtom)sel;
                    // mods must be 0, so Shift, Alt or other modified letters leave the element
                    // unchanged.
                    if (evt.getKeyCode() >= 65 && evt.getKeyCode() <= 90 && mods == 0) {
                        // Letter keys cycle through the element symbols assigned to that letter
                        final ArrayList symbols;
                        // The lookup uses the lowercase key character, so a and A share one list;
                        // an empty list does nothing.
                        if (!(symbols = (ArrayList)AtomTypes.symbolsByKey.get(Character.toLowerCase(evt.getKeyChar()))).isEmpty()) {
                            int index;
                            // indexOf gives -1 when the current symbol is not in the list, so
                            // index becomes 0 and the first symbol is chosen; with three symbols
                            // and the atom on the third, index is 3 == size and wraps to 0.
                            if ((index = symbols.indexOf(atom.getSymbol()) + 1) == symbols.size()) {
                                index = 0;
                            }
                            final String targetSymbol = (String)symbols.get(index);
                            // If the atom already has the symbol the cycle lands on, nothing
                            // changes and no history entry is added.
                            if (!atom.getSymbol().equals(targetSymbol)) {
                                final ChangeElementAction action = new ChangeElementAction(this.host, atom, targetSymbol);
                                action.redo();
                                this.host.getHistory().execute(action, true);
                                this.host.updateStructure();
                                this.host.refresh();
                            }
                        }
                    }
                    else if (evt.getKeyCode() == 61 || evt.getKeyCode() == 45) {
                        // Consecutive +/- presses on the same atom merge into the last undo entry
                        final EditAction top;
                        // Keys 61 and 45 are = and -. Merging happens only when the undo stack top
                        // is an AdjustRadiusAction for this same atom; the merged action is not
                        // redone, so the atom's charge is updated directly below.
                        if ((top = (EditAction)this.host.getHistory().getUndoStack().peek()) instanceof AdjustRadiusAction && ((AdjustRadiusAction)top).getAtom() == atom) {
                            final AdjustRadiusAction adjust = (AdjustRadiusAction)top;
                            final float amount = (evt.getKeyCode() == 61) ? 1.0f : -1.0f;
                            adjust.adjust(amount);
                            // When the merged amount returns to zero, for example +1 then -1, the
                            // entry is popped so no empty step is left to undo.
                            if (adjust.getAmount() == 0.0f) {
                                this.host.getHistory().getUndoStack().pop();
                            }
                            atom.setCharge(atom.getCharge() + amount);
                        }
                        else {
                            final AdjustRadiusAction adjust = new AdjustRadiusAction(this.host, atom, (evt.getKeyCode() == 61) ? 1.0f : -1.0f);
                            adjust.redo();
                            this.host.getHistory().execute(adjust, true);
                        }
                        this.host.updateStructure();
                        this.host.refresh();
                    }
                }
                else if (sel instanceof BondRenderable) {
                    final BondRenderable bond = (BondRenderable)sel;
                    // Digits apply with no modifiers or with Alt: Alt+1 gives HALF_SINGLE, 2 and 3
                    // give DOUBLE and TRIPLE, 0 gives ZERO, and 4 to 9 fall back to SINGLE.
                    if (evt.getKeyCode() >= 48 && evt.getKeyCode() <= 57 && (mods == 0 || alt)) {
                        BondType type = BondType.SINGLE;
                        switch (evt.getKeyCode()) {
                            case 49: {
                                type = (alt ? BondType.HALF_SINGLE : BondType.SINGLE);
                                break;
                            }
                            case 50: {
                                type = BondType.DOUBLE;
                                break;
                            }
                            case 51: {
                                type = BondType.TRIPLE;
                                break;
                            }
                            case 48: {
                                type = BondType.ZERO;
                                break;
                            }
                        }
                        // Choosing the bond's current type records nothing.
                        if (type != bond.getType()) {
                            final BondTypeAction bondAction = new BondTypeAction(this.host, bond, type);
                            bondAction.redo();
                            this.host.updateStructure();
                            this.host.getHistory().execute(bondAction, true);
                            this.host.refresh();
                        }
                    }
                    else if (evt.getKeyCode() == 70) {
                        final FlipBondCommand flip = new FlipBondCommand(this.host, bond);
                        flip.redo();
                        this.host.getHistory().execute(flip, true);
                        this.host.refresh();
                    }
                }
            }
            // Delete and Backspace erase through the erase tool, and Escape cancels the tool,
            // whether or not anything is selected.
            if (evt.getKeyCode() == 127 || evt.getKeyCode() == 8) {
                this.host.getTools().getEraseTool().delete(false);
                this.consumed = true;
            }
            else if (evt.getKeyCode() == 27) {
                this.cancel();
                this.host.refresh();
            }
        }
        // Every key, handled or not, still reaches the superclass.
        super.keyPressed(evt);
    }
    
    @Override
    public final void mouseDragged(final MouseEvent evt) {
        // In camera mode, a drag with no lastPoint, such as one whose press came before camera
        // mode began, is ignored.
        if (this.isDragMode()) {
            if (this.lastPoint != null) {
                if (evt.isAltDown()) {
                    // Alt-drag pans the camera, scaled so the scene follows the pointer
                    final float dragX = (float)evt.getPoint().x - (float)this.lastPoint.x;
                    // Screen y grows downward, so it is negated to move the eye up when the
                    // pointer moves up.
                    final float dragY = -((float)evt.getPoint().y - (float)this.lastPoint.y);
                    final Camera cam;
                    // fov/360*pi is half the field of view in radians, and z is the distance at
                    // which the canvas height fills that view, so factor converts pixels to scene
                    // units at cameraZ; e.g. fov 90 gives tan 1, height 800 gives z 400, cameraZ
                    // 20 gives factor 0.05, and a 100-pixel drag moves the eye 5 units.
                    final double fovRad = (cam = this.host.getWindow().getCanvas().getCamera()).getFieldOfView() / 360.0f * 3.141592653589793;
                    final float tanFov = (float)Math.tan(fovRad);
                    final float z = (float)this.host.getWindow().getCanvas().getHeight() / 2.0f / tanFov;
                    final float factor = cam.getCameraZ() / z;
                    cam.getEye().x += dragX * factor;
                    cam.getEye().y += dragY * factor;
                }
                else {
                    R064Store mat;
                    if (Settings.trackballRotation.value) {
                        // The trackball is centred on the canvas, and its last argument is
                        // width/8/transformRotateMod, e.g. 100 for width 800 and modifier 1.
                        mat = RotationMatrices.trackball(this.host.getWindow().getCanvas().getWidth() / 2, this.host.getWindow().getCanvas().getHeight() / 2, this.lastPoint, evt.getPoint(), (float)(this.host.getWindow().getCanvas().getWidth() / 8 / AppOptions.transformRotateMod.value));
                    }
                    else {
                        final float dx = evt.getPoint().x - this.lastPoint.x;
                        final float dy = evt.getPoint().y - this.lastPoint.y;
                        // Angles scale with the drag as a fraction of the canvas size, so a drag
                        // across the full width gives 8 * transformRotateMod; e.g. dx 100 on width
                        // 800 with modifier 1 gives -1.0.
                        mat = RotationMatrices.fromAngles(-dx / this.host.getWindow().getCanvas().getWidth() * 8.0f * AppOptions.transformRotateMod.value, -dy / this.host.getWindow().getCanvas().getHeight() * 8.0f * AppOptions.transformRotateMod.value);
                    }
                    // The new rotation is multiplied on the left of the current camera transform,
                    // so each drag step composes with the existing orientation.
                    this.host.getWindow().getCanvas().getCamera().setTransform(mat.multiply(this.host.getWindow().getCanvas().getCamera().getTransform()));
                }
                this.lastPoint = evt.getPoint();
                this.host.getWindow().getCanvas().getPicker().refresh();
                this.host.refresh();
            }
        }
        else {
            this.suppressed = true;
            this.onMouseDragged(evt);
        }
    }
    
    @Override
    public final void mouseMoved(final MouseEvent evt) {
        if (!this.isDragMode()) {
            this.onMouseMoved(evt);
        }
    }
    
    @Override
    public final void mousePressed(final MouseEvent evt) {
        // Any running interaction, including an inertia spin from an earlier release, is reset on
        // every press.
        this.host.getWindow().getCanvas().getInteraction().reset();
        if (this.isDragMode()) {
            this.lastPoint = evt.getPoint();
            this.pressPoint = evt.getPoint();
            this.pressTime = System.nanoTime();
        }
        else {
            this.onMousePressed(evt);
        }
    }
    
    @Override
    public final void mouseReleased(final MouseEvent evt) {
        if (this.isDragMode()) {
            // A short, quick drag continues as a view rotation after release
            if (AppOptions.inertia.value && !this.capsLockEnabled && this.pressPoint != null && (System.nanoTime() - this.pressTime) / BaseCanvasTool.NANOS_PER_SECOND < AppOptions.inertiaCutoff.value && !evt.isAltDown()) {
                final float dx = evt.getPoint().x - this.pressPoint.x;
                final float dy = evt.getPoint().y - this.pressPoint.y;
                // Both axes must move more than 2 pixels, so a purely horizontal or vertical flick
                // starts no inertia; inertia also needs the option on, a non-Caps-Lock tool, a
                // recorded press, no Alt, and press-to-release time under inertiaCutoff seconds.
                if (Math.abs(dx) > 2.0f && Math.abs(dy) > 2.0f) {
                    // The totals use the same scaling as a plain rotation drag, over the whole
                    // press-to-release movement; setDrag takes the vertical amount first.
                    final float totalX = -dx / this.host.getWindow().getCanvas().getWidth() * 8.0f * AppOptions.transformRotateMod.value;
                    final float totalY = -dy / this.host.getWindow().getCanvas().getHeight() * 8.0f * AppOptions.transformRotateMod.value;
                    this.host.getWindow().getCanvas().getInteraction().setDrag(totalY, totalX, this.pressPoint, evt.getPoint());
                    this.host.getWindow().getCanvas().getInteraction().start();
                }
            }
            this.lastPoint = null;
            this.pressPoint = null;
        }
        else {
            this.onMouseReleased(evt);
        }
        // suppressed is cleared on every release, ending the tool-drag lock.
        this.suppressed = false;
    }
    
    @Override
    protected final void onMouseWheelMoved(final MouseWheelEvent evt) {
        // Outside camera mode the wheel does nothing.
        if (this.isDragMode()) {
            // Each scroll unit changes the field of view by one degree, and positive units narrow
            // it unless transformInvertZoom flips the sign; e.g. fov 45 with 3 units becomes 42.
            int rotation = evt.getUnitsToScroll();
            if (AppOptions.transformInvertZoom.value) {
                rotation = -rotation;
            }
            final Camera cam;
            final float fov = (cam = this.host.getWindow().getCanvas().getCamera()).getFieldOfView() - rotation;
            // The clamp to [0.1, 179.9] keeps the tangent of half the angle, which panning divides
            // by, finite and non-zero.
            cam.setFieldOfView((fov < 0.1f) ? 0.1f : ((fov > 179.9f) ? 179.9f : fov));
            this.host.getWindow().getCanvas().refresh();
        }
    }
    
    /**
     * Entry point for drawing; matrixStack and projection are not passed on.
     */
    public final void render(final GL2 gl, final LightingShader shader, final ShapeCache shapeCache, final MatrixStack matrixStack, final MatrixStore projection) {
        this.render(gl, shader, shapeCache);
    }
    
    protected final void selectAt(final MouseEvent evt, final boolean addToSelection, final boolean cycle, final boolean ignoreBonds, final boolean preferSelectedAtomBonds) {
        final Renderable prev = this.host.getModel().getSelection().getCurrent();
        final Renderable sel = this.host.getWindow().getCanvas().getPicker().pick(evt.getPoint(), addToSelection, cycle, ignoreBonds, preferSelectedAtomBonds);
        // The selection changes, with setEnabled(false) and a refresh, only when the picked object
        // differs from the current one; hover is set on every call, including to null.
        if ((prev != null || sel != null) && prev != sel) {
            this.host.getModel().getSelection().setCurrent(sel);
            this.host.getModel().getSelection().setEnabled(false);
            this.host.refresh();
        }
        this.host.getModel().getHover().setObject(sel);
    }
    
    public final boolean isActive() {
        return this.active;
    }
    
    // The popup trigger picks the object under the pointer, for which the view's context menu offers its items.
    @Override
    public final void showPopup(final MouseEvent evt) {
        this.selectAt(evt, true, true, true, true);
    }
    
    // Leaving the view forgets the object under the pointer, but not during a drag.
    public final boolean clearsHoverOnExit() {
        return !this.suppressed;
    }
    
    // Mouse input navigates the camera while the tool is active, or while Caps Lock is on for caps-lock tools.
    private boolean isDragMode() {
        return this.active || (this.capsLockEnabled && isCapsLockOn() && !this.suppressed);
    }
    
    private static boolean isCapsLockOn() {
        // 20 is KeyEvent.VK_CAPS_LOCK, and its lock state is read from the default toolkit.
        return Toolkit.getDefaultToolkit().getLockingKeyState(20);
    }
    
    /**
     * The Caps Lock half of isDragMode on its own, ignoring active.
     */
    public final boolean isCapsLockDrag() {
        return this.capsLockEnabled && isCapsLockOn() & !this.suppressed;
    }
}
