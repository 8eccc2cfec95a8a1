package unnamed;

import java.util.ArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * <p>Change listener that updates the geometry of every
 * selected isosurface and repaints the workspace.</p>
 */
final class BallStickToggleListener implements ChangeListener {

    /** The molecular document workspace. */
    private Workspace mainWindow;

    /**
     * <p>Root constructor for the listener.</p>
     * @param mainWindow
     * The main workspace.
     **/
    BallStickToggleListener(Workspace mainWindow) {
        this.mainWindow = mainWindow;
    }

    /**
     * Only selected isosurfaces are rebuilt. Atomic surfaces are ignored here, unlike in the
     * action toggle listeners.
     */
    @Override
    public final void stateChanged(ChangeEvent event)
    {
        /* Update the selected surfaces. */
        for (AbstractSurfaceObject surfaceObject : (ArrayList<AbstractSurfaceObject>) mainWindow.getSelection().getSurfaces()) {
            if (surfaceObject.isSelected() && surfaceObject instanceof Isosurface) {
                Isosurface isosurface = (Isosurface) surfaceObject;
                isosurface.updateGeometry();
            }
        }
        // Repaints even when nothing was rebuilt.
        mainWindow.refresh();
    }
}
