package unnamed;

import com.jogamp.opengl.GL2;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * <p>Interprets a double click on an {@link Isosurface} as the choice of
 * volumetric data for the current shape and opens a
 * {@link SurfaceColorDialog} for both.
 * </p>
 */
public final class IsosurfaceTool extends BaseCanvasTool {

    // The shape to pair with the chosen volumetric data.
    private AbstractSurfaceObject shape;

    /**
     * Creates an {@code IsosurfaceTool} that manages its active
     * {@link Isosurface} for the given {@link Workspace}.
     * @param c the current workspace
     */
    public IsosurfaceTool(Workspace c) {
        super(c);
    }

    // @see unnamed.BaseCanvasTool#onActivate()
    @Override
    protected final void onActivate() {
        // find shapes we're able to modify
        HashSet selectable = new HashSet();
        Object o = null;

        // Only isosurfaces other than the current shape become selectable, so the shape cannot be
        // paired with itself. setShape must run before activation for this exclusion to apply.
        for (AbstractSurfaceObject ao:
                (ArrayList<AbstractSurfaceObject>)host.getModel().getSurfaces()) {
            if ((o = ao) instanceof Isosurface) {
                if (o != shape)
                    selectable.add(o);
            }
        }
        // remember which shapes we selected
        host.getWindow().getCanvas().getPicker().setSelectable(selectable);
        // The picker is refreshed after the new set is given, so picks use it at once.
        host.getWindow().getCanvas().getPicker().refresh();
        host.getWindow().getCanvas().setCursor(CursorType.CROSSHAIR);
        host.refresh();
    }

    // @see unnamed.BaseCanvasTool#onDeactivate()
    @Override
    protected final void onDeactivate() {
        // unmark all currently selected shapes
        host.getWindow().getCanvas().getPicker().setSelectable((HashSet)null);
        // Reverses onActivate and forgets the shape, so after reactivation a double click warns
        // until setShape is called again.
        host.getWindow().getCanvas().getPicker().refresh();
        host.getModel().getSelection().setCurrent((Renderable)null);
        this.shape = null;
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
        selectAt(e, false, false, false, true);
    }

    // @see unnamed.BaseCanvasTool#onMouseReleased(java.awt.event.MouseEvent)
    @Override
    protected final void onMouseReleased(MouseEvent e) {
        // nothing to do here
    }

    // @see unnamed.BaseCanvasTool#onMouseDoubleClicked(
    //          java.awt.event.MouseEvent)
    @Override
    protected final void onMouseDoubleClicked(MouseEvent e) {
        // The dialog opens only with a shape set and an Isosurface current; every other case shows
        // the warning.
        boolean changedTools = false;
        Renderable current;
        Isosurface selected = null;

        // make sure we have a current shape chosen
        if (shape != null) {
            // make sure a volumetric primitive was selected
            if ((current = host.getModel().getSelection().getCurrent()) != null) {
                if (current instanceof Isosurface) {
                    selected = (Isosurface)current;
                    SurfaceColorDialog colorDialog = new SurfaceColorDialog(host);
                    // The shape comes first and the chosen isosurface second, as the volumetric
                    // data for it.
                    colorDialog.initForVolumetric(shape, selected);
                    colorDialog.setVisible(true);
                    host.refresh();
                    changedTools = true;
                }
            }
        }
        if (!changedTools) {
            // show an in-line message explaining why
            MessageDialog dialog = new MessageDialog(MessageType.WARNING,
                    new MessageContent("No Volumetric Data Chosen",
                    "No volumetric data was chosen (an isosurface shape), cancelling"
                    + " action. Please try again."), host.getWindow().getFrame(), null);
            // Both outcomes pass the active tool to setActiveTool again after the dialog or
            // warning.
            dialog.show();
            // re-apply the current tool
            host.getTools().setActiveTool(host.getTools().getActiveTool());
        }
        else {
            // re-apply the current tool
            host.getTools().setActiveTool(host.getTools().getActiveTool());
        }
    }

    // @see unnamed.BaseCanvasTool#render(
    //          com.jogamp.opengl.GL2, unnamed.LightingShader,
    //          unnamed.ShapeCache)
    @Override
    protected final void render(GL2 gl, LightingShader shader, ShapeCache cache) {
        // nothing to render here
    }

    /**
     * Sets the {@link AbstractSurfaceObject} that this
     * {@code IsosurfaceTool} pairs with the chosen volumetric data.
     * @param volumetricObject the shape to pair with the volumetric data
     */
    public final void setShape(AbstractSurfaceObject volumetricObject) {
        // Set before activation; onActivate reads it to exclude the shape from the selectable set.
        shape = volumetricObject;
    }
}
