package unnamed;

import java.util.ArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * <p>Change listener that reapplies the build parameters of
 * every selected atomic surface and repaints the workspace.</p>
 */
final class RibbonToggleListener implements ChangeListener {

    /** The main workspace reference. */
    private Workspace mainWindow;

    /**
     * <p>Root constructor for the listener.</p>
     * @param mainWindow
     * The main workspace.
     **/
    RibbonToggleListener(Workspace mainWindow) {
        this.mainWindow = mainWindow;
    }

    /**
     * Only selected atomic surfaces have their build parameters reapplied. Isosurfaces are ignored
     * here.
     */
    @Override
    public final void stateChanged(ChangeEvent event)
    {
        /* Update the selected surfaces. */
        for (AbstractSurfaceObject surfaceObject : (ArrayList<AbstractSurfaceObject>) mainWindow.getSelection().getSurfaces()) {
            if (surfaceObject.isSelected() && surfaceObject instanceof AtomicSurface) {
                AtomicSurface atomicSurface = (AtomicSurface) surfaceObject;
                atomicSurface.applyBuildParams();
            }
        }
        // Repaints even when no surface was updated.
        mainWindow.refresh();
    }
}
