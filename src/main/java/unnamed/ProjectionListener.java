package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The projection listener
 * 
 */
/*package-private*/ final class ProjectionListener implements ActionListener
{

	/**
	 * The workspace
	 */
	private Workspace workspace;
	
	/**
	 * Constructs and initializes a new {@link ProjectionListener}
	 * 
	 * @param workspace1 The {@link Workspace}
	 */
	/*package-private*/ ProjectionListener(Workspace workspace1)
	{
		workspace = workspace1;
	}
	
	@Override
	public final void actionPerformed(ActionEvent event)
	{
		// Ignored while AbstractUnitPanel.updating is set, so changes the program makes itself do
		// not trigger a redraw.
		if (AbstractUnitPanel.updating)
		{
			return;
		}
		// Refreshes only the canvas, not the whole workspace.
		workspace.getWindow().getCanvas().refresh();
	}

}
