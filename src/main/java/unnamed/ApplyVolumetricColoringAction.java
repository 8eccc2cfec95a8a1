/*
 * Takes the selected atomic surface or isosurface, makes it the only workspace selection, and
 * switches to the rotate tool with that surface as its shape; any other selection, or none, does
 * nothing.
 */
package unnamed;

import java.util.ArrayList;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Applies volumetric data coloring to the selected surface.
 *
 */
public final class ApplyVolumetricColoringAction extends MenuAction {

    /**
     * Constructs an action that applies volumetric data coloring to the selected surface.
     * @param workspace the workspace to which this object belongs
     */
    public ApplyVolumetricColoringAction(final Workspace workspace) {
        super(workspace, "Apply Volumetric Data Coloring");
    }

    @Override
    public final void perform() {
        if (workspace.getModel().getSelection().getCurrent() != null) {
            final Renderable s = workspace.getModel().getSelection().getCurrent();
            if (s instanceof AtomicSurface || s instanceof Isosurface) {
                final AbstractSurfaceObject aso = (AbstractSurfaceObject) s;
                final ArrayList<AbstractSurfaceObject> asos = new ArrayList<>(1);
                asos.add(aso);
                // The model's current selection is cleared before the workspace selection is
                // replaced. Afterwards only the surface list remains selected, passed as the
                // fourth argument with EmptyLists.EMPTY in the other slots.
                workspace.getModel().getSelection().setCurrent((Renderable) null);
                workspace.getSelection().replace(EmptyLists.EMPTY, EmptyLists.EMPTY, EmptyLists.EMPTY, asos);
                // The rotate tool gets its shape before it is refreshed and made active.
                workspace.getTools().getRotateTool().setShape(aso);
                workspace.refresh();
                workspace.getTools().setActiveTool(workspace.getTools().getRotateTool());
            }
        }
    }

    @Override
    public final void configureMenuItem(final JMenuItem jmi) {

    }

    @Override
    public final void updateMenuItem(final JMenuItem jmi, final int i) {

    }

    @Override
    public final String getTooltip() {
        return null;
    }

    @Override
    public final KeyStroke getAccelerator() {
        return null;
    }

}
