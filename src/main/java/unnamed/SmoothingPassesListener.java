/*
 * Change listener for the smoothing passes slider; each change reruns the isosurface's normals and
 * coloring stages without regenerating meshes, then refreshes the workspace.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SmoothingPassesListener implements ChangeListener
{
    private Workspace workspace;
    private Isosurface isosurface;

    SmoothingPassesListener(Isosurface isosurface, Workspace workspace)
    {
        this.isosurface = isosurface;
        this.workspace = workspace;
    }

    @Override
    public final void stateChanged(ChangeEvent e)
    {
        isosurface.updateNormals();
        workspace.refresh();
    }

}
