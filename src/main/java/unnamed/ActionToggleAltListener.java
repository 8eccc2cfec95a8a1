package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

/**
 * <p>Action listener that reapplies the smoothing of selected
 * atomic surfaces, updates the normals of selected isosurfaces and
 * repaints the workspace.</p>
 * @see unnamed.ChangeToggleAltListener
 * @see unnamed.ActionToggleListener
 */
final class ActionToggleAltListener implements ActionListener {

    /** The main workspace. */
    private Workspace mainWindow;

    /**
     * <p>Root constructor for the listener.</p>
     * @param mainWindow
     * The main workspace.
     **/
    ActionToggleAltListener(Workspace mainWindow) {
        this.mainWindow = mainWindow;
    }

    /**
     * Reapplies smoothing to each selected atomic surface and recomputes normals of each selected
     * isosurface. Surfaces that are unselected or of another type are left as they are.
     */
    @Override
    public final void actionPerformed(ActionEvent event)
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
