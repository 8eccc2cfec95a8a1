package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The filechooser type listener
 * 
 */
/*package-private*/ final class FilechooserTypeListener implements
	ActionListener
{

	/**
	 * The workspace
	 */
	private Workspace workspace;
	
	/**
	 * Constructs and initializes a new {@link FilechooserTypeListener}
	 * 
	 * @param workspace1 The workspace
	 */
	/*package-private*/ FilechooserTypeListener(Workspace workspace1)
	{
		workspace = workspace1;
	}
	
	@Override
	public final void actionPerformed(ActionEvent event)
	{
		// Saves the application options at once whenever the filechooser type changes, without
		// waiting for the page's save.
		AppOptions.instance.save();
	}

}
