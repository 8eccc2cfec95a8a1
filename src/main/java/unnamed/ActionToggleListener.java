package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

/**
 * <p>Action listener that reapplies the polygonalization of selected
 * atomic surfaces, updates the geometry of selected isosurfaces and
 * repaints the workspace.</p>
 * @see unnamed.ActionToggleAltListener
 */
final class ActionToggleListener implements ActionListener {

    /** The main workspace. */
    private Workspace mainWindow;

    /**
     * <p>Root constructor for the listener.</p>
     * @param mainWindow
     * The main workspace.
     **/
    ActionToggleListener(Workspace mainWindow) {
        this.mainWindow = mainWindow;
    }

    /**
     * Reapplies polygonalization to each selected atomic surface and rebuilds the geometry of each
     * selected isosurface. Surfaces that are unselected or of another type are left as they are.
     */
    @Override
    public final void actionPerformed(ActionEvent event)
    {
        /* Update the selected surfaces. */
        for (AbstractSurfaceObject surfaceObject : (ArrayList<AbstractSurfaceObject>) mainWindow.getSelection().getSurfaces()) {
            if (surfaceObject.isSelected()) {
                if (surfaceObject instanceof AtomicSurface) {
                    AtomicSurface atomicSurface = (AtomicSurface) surfaceObject;
                    atomicSurface.applyPolygonalization();
                }else if(surfaceObject instanceof Isosurface){
                    Isosurface isosurface = (Isosurface) surfaceObject;
                    isosurface.updateGeometry();
                }
            }
        }
        // Repaints once after the loop, even when no surface matched.
        mainWindow.refresh();
    }
}
