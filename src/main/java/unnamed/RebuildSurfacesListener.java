package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

/**
 * The rebuild surfaces from option listener
 * 
 */
/*package-private*/ final class RebuildSurfacesListener implements
	ActionListener
{

	/**
	 * The workspace
	 */
	private Workspace workspace;
	
	/**
	 * Constructs and initializes a new {@link RebuildSurfacesListener}
	 * 
	 * @param workspace1 The workspace
	 */
	/*package-private*/ RebuildSurfacesListener(Workspace workspace1)
	{
		workspace = workspace1;
	}
	
	@Override
	public final void actionPerformed(ActionEvent event)
	{
		AbstractSurfaceObject surfaceObject;
		// The cast assumes getSurfaces returns an ArrayList. Any other list type throws
		// ClassCastException.
		for (AbstractSurfaceObject surface : ((ArrayList<AbstractSurfaceObject>)
			workspace.getSelection().getSurfaces()))
		{
			surfaceObject = surface;
			// Only selected surfaces are rebuilt.
			if (surfaceObject.isSelected())
			{
				// Surfaces that are neither AtomicSurface nor Isosurface are left untouched.
				if (surfaceObject instanceof AtomicSurface)
				{
					((AtomicSurface)surfaceObject).applySmoothing();
				}
				else if (surfaceObject instanceof Isosurface)
				{
					((Isosurface)surfaceObject).updateNormals();
				}
			}
		}
		// Refreshes once after the loop, even if no surface changed.
		workspace.refresh();
	}

}
