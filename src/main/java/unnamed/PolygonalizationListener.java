package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PolygonalizationListener implements ActionListener
{
    private Workspace workspace;
    private Isosurface isosurface;

    PolygonalizationListener(Isosurface isosurface, Workspace workspace)
    {
        this.isosurface = isosurface;
        this.workspace = workspace;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        isosurface.updateGeometry();
        workspace.refresh();
    }
}
