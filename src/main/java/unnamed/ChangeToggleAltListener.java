package unnamed;

import java.util.ArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * <p>Change listener that reapplies the smoothing of selected
 * atomic surfaces, updates the normals of selected isosurfaces and
 * repaints the workspace.</p>
 * @see unnamed.ActionToggleAltListener
 */
final class ChangeToggleAltListener implements ChangeListener {

    /** The main workspace. */
    private Workspace mainWindow;

    /**
     * <p>Root constructor for the listener.</p>
     * @param mainWindow
     * The main workspace.
     **/
    ChangeToggleAltListener(Workspace mainWindow) {
        this.mainWindow = mainWindow;
    }

    /**
     * Same work as ActionToggleAltListener, but driven by a change event: smoothing for selected
     * atomic surfaces and normals for selected isosurfaces.
     */
    @Override
    public final void stateChanged(ChangeEvent event)
    {
        /* Update the selected surfaces. */
        for (AbstractSurfaceObject surfaceObject : (ArrayList<AbstractSurfaceObject>) mainWindow.getSelection().getSurfaces()) {
            if (surfaceObject.isSelected()) {
                if (surfaceObject instanceof AtomicSurface) {
                    AtomicSurface atomicSurface = (AtomicSurface) surfaceObject;
                    atomicSurface.applySmoothing();
                }else if(surfaceObject instanceof Isosurface){
                    Isosurface isosurface = (Isosurface) surfaceObject;
                    isosurface.updateNormals();
                }
            }
        }
        // Repaints once after the loop, even when no surface matched.
        mainWindow.refresh();
    }
}
