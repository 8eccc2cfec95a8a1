package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The atoms settings slider listener
 * 
 */
/*package-private*/ final class AtomsSliderListener implements ChangeListener
{
	
	/**
	 * The atoms settings page
	 */
	private AtomsPage page;
	
	/**
	 * Constructs and initializes a new {@link AtomsSliderListener}
	 * 
	 * @param page1 The atoms settings page
	 */
	/*package-private*/ AtomsSliderListener(AtomsPage page1)
	{
		page = page1;
	}
	
	@Override
	public final void stateChanged(ChangeEvent event)
	{
		// Runs on every change event from the sphere-resolution slider. The window, canvas and
		// scene must all be non-null by the time it fires.
		page.workspace.getWindow().getCanvas().getScene().setEnabled(true);
	}
	
}
