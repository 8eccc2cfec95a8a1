package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The scene listener for things like bold, italic, text, etc
 * 
 */
/*package-private*/ final class SceneListener implements ActionListener
{

	/**
	 * The scene settings page
	 */
	private ScenePage page;
	
	/**
	 * Constructs and initializes a {@link SceneListener}
	 * 
	 * @param page1 The scene settings page
	 */
	/*package-private*/ SceneListener(ScenePage page1)
	{
		page = page1;
	}
	
	@Override
	public final void actionPerformed(ActionEvent event)
	{
		// Ignored while AbstractUnitPanel.updating is set, so updates the program makes itself do
		// not reload the font.
		if (AbstractUnitPanel.updating)
		{
			return;
		}
		// The font is reloaded before the refresh so that the redraw uses the new text style.
		page.workspace.getWindow().getCanvas().getUpdater().reloadFont();
		page.workspace.refresh();
	}

}
