/*
 * Swing change listener for the iso value control: on each change it rebuilds every mesh of its
 * isosurface from updateGeometry onward, then refreshes the workspace.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class IsoValueListener implements ChangeListener
{
    private Workspace workspace;
    private Isosurface isosurface;

    IsoValueListener(Isosurface isosurface, Workspace workspace)
    {
        this.isosurface = isosurface;
        this.workspace = workspace;
    }

    @Override
    public final void stateChanged(ChangeEvent e)
    {
        isosurface.updateGeometry();
        workspace.refresh();
    }
}
