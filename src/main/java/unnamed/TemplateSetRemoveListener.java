package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Removes the selected template set after a yes/no confirmation.
 */
final class TemplateSetRemoveListener implements ActionListener 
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
	
	TemplateSetRemoveListener(TemplateManager panel) 
	{
		this.panel = panel;
	}
	
	/**
	 * Asks for confirmation and removes the selected template set.
	 * 
	 * @param event the event
	 */
	
	@Override
	public final void actionPerformed(ActionEvent event) 
	{
		MessageDialog dialog;
		TemplateSet templateSet;
		
		templateSet = (TemplateSet)panel.selector.getSelectedItem();
		// Only sets in templateSets can be removed. Any other selection is reported as a system
		// set.
		if (panel.templateSets.contains(templateSet))
		{
			dialog = new MessageDialog(MessageType.QUESTION_YES_NO, (new MessageContent(
				"Remove Template Set", "You are about to remove the template set " + 
				"named \"" + templateSet.getName() + "\"  and all of the templates " + 
				"contained within it. This action cannot be undone. Continue?")), 
				panel.context.getWindow().getFrame(), null);
			dialog.show();
			// Only an explicit YES removes the set, and any other result leaves it in place.
			if (dialog.getResult() == CloseResult.YES)
			{
				panel.removeTemplateSet(templateSet);
			}
		}
		else
		{
			new MessageDialog(MessageType.ERROR, new MessageContent("Remove Template Set", 
				"The \"" + templateSet.getName() + "\" template set is a system set and " + 
				"cannot be removed."), panel.context.getWindow().getFrame(), 
				null).show();
		}
	}
}
