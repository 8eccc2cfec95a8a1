package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/*package-private*/ final class FontSizeListener2 implements ChangeListener
{

	/**
	 * The workspace
	 */
	private Workspace workspace;
	
	/**
	 * Constructs and initializes a new {@link FontSizeListener2}
	 * 
	 * @param workspace1 The {@link Workspace}
	 */
	/*package-private*/ FontSizeListener2(Workspace workspace1)
	{
		workspace = workspace1;
	}
	
	@Override
	public final void stateChanged(ChangeEvent event)
	{
		// Skipped while AbstractUnitPanel.updating is set, so values the program itself pushes
		// into the panel do not reload the font.
		if (AbstractUnitPanel.updating)
		{
			return;
		}
		// The font is reloaded before refresh so that the refreshed view draws at the new size.
		workspace.getWindow().getCanvas().getUpdater().reloadFont();
		workspace.refresh();
	}

}
