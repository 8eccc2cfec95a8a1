package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The format excludes list edit button pressed action listener
 * 
 */
/*package-private*/ final class FormatExcludesListener implements ActionListener
{

	/**
	 * The workspace
	 */
	private Workspace workspace;
	
	/**
	 * Constructs and initializes a new {@link FormatExcludesListener}
	 * 
	 * @param workspace1 The {@link Workspace}
	 */
	/*package-private*/ FormatExcludesListener(Workspace workspace1)
	{
		workspace = workspace1;
	}
	
	@Override
	public final void actionPerformed(ActionEvent event)
	{
		// Opens the exclude-list dialog for file formats. Each press opens a new dialog.
		FileDialogs.openDialog(ExcludeListTarget.FORMATS, workspace);
	}

}
