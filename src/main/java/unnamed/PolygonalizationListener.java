/*
 * Action listener for the polygonalization choice that serves two surface kinds: an AtomicSurface
 * reapplies its polygonalization, while any other object is cast to Isosurface and fully
 * regenerated; the workspace refreshes afterwards.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PolygonalizationListener implements ActionListener
{
    private Workspace workspace;
    private AbstractSurfaceObject isosurface;

    PolygonalizationListener(AbstractSurfaceObject isosurface, Workspace workspace)
    {
        this.isosurface = isosurface;
        this.workspace = workspace;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        if (isosurface instanceof AtomicSurface) ((AtomicSurface) isosurface).applyPolygonalization();
        else ((Isosurface) isosurface).updateGeometry();
        workspace.refresh();
    }
}
