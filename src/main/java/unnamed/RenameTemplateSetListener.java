/*
 * Renames the template set chosen in the manager's selector. It asks for a name, removes the old
 * set, and creates a new set that takes over the old one's templates and selected-template
 * position.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.file.Path;
import java.util.Iterator;

final class RenameTemplateSetListener implements ActionListener {

	private Document2 context;
	private TemplateManager manager;

	RenameTemplateSetListener(TemplateManager manager, Document2 context) {
		this.manager = manager;
		this.context = context;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		
		TemplateSet initial = (TemplateSet)this.manager.selector.getSelectedItem();
		// Any set not in the manager's own list is treated as a system set and cannot be renamed.
		if (!this.manager.templateSets.contains(initial)) {
			new MessageDialog(
					MessageType.ERROR, new MessageContent(
							"Rename Template Set",
							"The \"" + initial.getDisplayName() +
							"\" template set is a system set and cannot be renamed."
						), this.context.getWindow().getFrame(), null
			).show();
		} else {
			
			MessageDialog dialog = new MessageDialog(
					MessageType.QUESTION_STRING_INPUT,
					new MessageContent(
							"New Template Set Name",
							"Please enter a name for this new template set."
					), this.context.getWindow().getFrame(), null
			);
			dialog.show();
			
			// If the prompt is cancelled or the answer is empty, nothing changes.
			if (dialog.getInput() != null && dialog.getInput().length() > 0) {
				
				boolean found = false;
				// The duplicate check compares sanitized names, while the warning shows the typed
				// text with its spaces removed.
				String asName = TemplateSet.sanitizeName(dialog.getInput());
				Iterator i = this.manager.templateSets.iterator();
				while (i.hasNext()) {
					if (((TemplateSet)i.next()).getName().equals(asName)) {
						found = true;
						break;
					}
				}
				
				if (found) {
					new MessageDialog(
							MessageType.WARNING, new MessageContent(
									"Template Set Name Already Exists",
									"A template set with the name \"" + dialog.getInput().replace(" ", "") +
									"\" already exists. Please choose another."
								), this.context.getWindow().getFrame(), null
					).show();
				} else {
					
					// This holds the position of the selected template in the old set, or -1 when
					// no template is selected or it is not in that set.
					int index = -1;
					if (this.manager.templateSelector.getSelectedTemplate() != null) {
						index = initial.getTemplates().indexOf(this.manager.templateSelector.getSelectedTemplate());
					}
					
					// The updating flag is raised only while the old set is removed from the list
					// and the selector.
					this.manager.updating = true;
					this.manager.templateSets.remove(initial);
					this.manager.selector.removeItem(initial);
					initial.dispose();
					this.manager.updating = false;
					
					// The new set takes the old set's templates, has its path cleared, and is
					// saved.
					TemplateSet newSet = this.manager.createTemplateSet(dialog.getInput());
					newSet.getTemplates().addAll(initial.getTemplates());
					newSet.setPath((Path)null);
					newSet.save();
					
					// The selection is restored at the remembered index before the manager
					// rebuilds.
					newSet.getTemplateList().setSelectedIndex(index);
					
					this.manager.rebuild(false);
				}
			}
		}
	}
}
