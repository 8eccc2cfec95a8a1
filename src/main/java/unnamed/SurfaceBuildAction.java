package unnamed;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Menu item for building a surface of one type or another.
 */
public final class SurfaceBuildAction extends MenuAction {

	private final SurfaceType surfaceType;

	/**
	 * Constructs a menu item for building a particular type of surface.
	 * @param workspace the workspace to which this action is being added
	 * @param surfaceType the surface type to build
	 */
	public SurfaceBuildAction(final Workspace workspace, final SurfaceType surfaceType) {
		super(workspace, surfaceType.getName());
		this.surfaceType = surfaceType;
	}

	@Override
	public final void perform() {
		// Does nothing when the selection is empty.
		if (workspace.getSelection().hasSelection()) {
			// The selected atoms are copied into a new list, because the selection is cleared
			// below.
			final SurfaceType sType = surfaceType.withAtoms(new java.util.ArrayList<>(workspace.getSelection().getAtoms()));
			final AtomicSurface surface = new AtomicSurface(sType, true);
			final AddShapeCommand ac = new AddShapeCommand(workspace, surface);
			// The shape is added by redo here. execute(…, true) then records the command.
			ac.redo();
			workspace.getHistory().execute(ac, true);
			// Clearing the selection leaves only the new surface as the result.
			workspace.getSelection().clear();
			workspace.refresh();
		}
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
