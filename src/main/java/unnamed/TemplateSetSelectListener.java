package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TemplateSetSelectListener implements ActionListener 
{
	/**
	 * The template panel that owns the event.
	 */
	
	private TemplateManager panel;
	
	/**
	 * Creates a new event listener.
	 * 
	 * @param panel the template panel that owns the event
	 */
	
	TemplateSetSelectListener(TemplateManager panel) 
	{
		this.panel = panel;
	}
	
	/**
	 * Invoked when a new template set is selected from the set selection 
	 * combo box.
	 * 
	 * @param event the event
	 */
	
	@Override
	public final void actionPerformed(ActionEvent event) 
	{
		TemplateSet templateSet;
		
		// Selections that are not template sets are ignored.
		if (panel.selector.getSelectedItem() instanceof TemplateSet)
		{
			templateSet = (TemplateSet)panel.selector.getSelectedItem();
			
			// Select the first template in the set.
			
			panel.selectTemplate((Template)templateSet.getTemplates().get(0), true, true);
			// Mode 1 is the list view, whose first row is selected to match. Mode 0 shows the
			// grid, and any other mode shows the list.
			if (panel.viewModes.mode == 1)
			{
				templateSet.getTemplateList().setSelectedIndex(0);
			}
			panel.viewport.setViewportView((panel.viewModes.mode == 0) ? 
				templateSet.getGridPanel() : templateSet.getListPanel());
		}
	}
}
