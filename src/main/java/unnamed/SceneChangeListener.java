/*
 * Change listener that reapplies build parameters on each selected atomic surface and then
 * refreshes the workspace, so a control change shows up on those surfaces at once.
 */
package unnamed;

import java.util.ArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SceneChangeListener implements ChangeListener {
    private Workspace window;

    SceneChangeListener(Workspace s) {
        window = s;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void stateChanged(ChangeEvent e) {
        for (AbstractSurfaceObject surface : window.getSelection().getSurfaces()) {
            // Only selected AtomicSurface instances get applyBuildParams; other surface kinds are
            // skipped.
            if (surface.isSelected() && surface instanceof AtomicSurface) {
                ((AtomicSurface) surface).applyBuildParams();
            }
        }
        window.refresh();
    }
}
