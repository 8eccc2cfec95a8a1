package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Represents the bond settings slider listener
 * 
 */
/*package-private*/ final class BondsSliderListener implements ChangeListener
{
	
	/**
	 * The bond settings page
	 */
	private BondsPage page;
	
	/**
	 * Constructs and initializes a new {@link BondsSliderListener}
	 * 
	 * @param page1 The bond settings page
	 */
	/*package-private*/ BondsSliderListener(BondsPage page1)
	{
		page = page1;
	}
	
	@Override
	public final void stateChanged(ChangeEvent event)
	{
		// Fires on every cylinder-resolution change. The window, canvas and scene must be non-null
		// at that point.
		page.workspace.getWindow().getCanvas().getScene().setEnabled(true);
	}
	
}
