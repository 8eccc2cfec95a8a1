package unnamed;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Menu item for building a surface of one type or another.
 */
public final class BuildSurfaceAction extends MenuAction {

	/**
	 * Constructs a menu item for surface construction.
	 * @param workspace the workspace to which this menu action belongs
	 */
	public BuildSurfaceAction(final Workspace workspace) {
		super(workspace, "Build Surface");
		// The sources start with no atoms. SurfaceBuildAction supplies the selected atoms through
		// withAtoms when it runs.
		addItem(new SurfaceBuildAction(workspace, new VanDerWaalsSource(null)));
		addItem(new SurfaceBuildAction(workspace, new SolventAccessibleSource(null)));
		addItem(new SurfaceBuildAction(workspace, new SolventExcludedSource(null)));
	}

	@Override
	public final void perform() {

	}

	@Override
	public final void configureMenuItem(final JMenuItem jmi) {

	}

	@Override
	public final void updateMenuItem(final JMenuItem jmi, final int i) {

	}

    @Override
    public final String getTooltip() {
        return null;
    }

    @Override
    public final KeyStroke getAccelerator() {
        return null;
    }

}
