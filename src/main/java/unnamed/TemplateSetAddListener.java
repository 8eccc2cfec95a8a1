package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Prompts for a set name and adds the set unless one with the same key already exists.
 */
final class TemplateSetAddListener implements ActionListener 
{
	/**
	 * The context document.
	 */
	
	private Document2 context;
	
	/**
	 * The template panel that owns the event.
	 */
	
	private TemplateManager panel;
	
	/**
	 * Creates a new event listener.
	 * 
	 * @param panel the template panel that owns the event
	 * @param context the context document
	 */
	
	TemplateSetAddListener(TemplateManager panel, Document2 context) 
	{
		this.panel = panel;
		this.context = context;
	}
	
	/**
	 * Asks for a name and adds a new template set with it.
	 * 
	 * @param event the event
	 */
	
	@Override
	public final void actionPerformed(ActionEvent event) 
	{
		MessageDialog dialog;
		TemplateSet templateSet;
		boolean nameExists;
		String key;
		int i;
		
		dialog = new MessageDialog(MessageType.QUESTION_STRING_INPUT, 
			new MessageContent("Template Set Name", "Please enter a name for this " + 
			"new template set."), context.getWindow().getFrame(), null);
		dialog.show();
		// Null or empty input ends without adding anything.
		if (dialog.getInput() == null || dialog.getInput().length() <= 0)
		{
			return;
		}
		nameExists = false;
		// Names are compared by the key from TemplateSet.toKey, not by the raw text, so two names
		// with the same key count as duplicates.
		key = TemplateSet.toKey(dialog.getInput());
		
		// Ensure the template set does not already exist.
		
		for (i = 0; i < panel.templateSets.size(); i++)
		{
			templateSet = (TemplateSet)panel.templateSets.get(i);
			if (templateSet.getKey().equals(key))
			{
				nameExists = true;
				break;
			}
		}
		if (nameExists)
		{
			// The warning shows the input with its spaces removed.
			new MessageDialog(MessageType.WARNING, new MessageContent("Template " +
				"Set Name Already Exists", "A template set with the name \"" +
				dialog.getInput().replace(" ", "") + "\" already exists. Please choose " + 
				"another."), context.getWindow().getFrame(), null).show();
			return;
		}
		// The raw input is passed, not the key.
		panel.addTemplateSet(dialog.getInput());
	}
}
