/*
 * Shows or hides one symmetry element by keeping it in or out of the panel's current component
 * list, as its check box says, and then asks the widget mediator to redraw.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

final class ElementVisibilityListener implements ActionListener
{
	private SymmetryElement element;

	private JCheckBox checkBox;

	private SymmetryPanel panel;

	ElementVisibilityListener(SymmetryPanel symmetryPanel, SymmetryElement element, JCheckBox checkBox)
	{
		panel = symmetryPanel;
		this.element = element;
		this.checkBox = checkBox;
	}

	@Override
	public final void actionPerformed(ActionEvent actionEvent)
	{
		// The element is removed first and added back only when the box is checked, so repeated
		// toggles never add a second copy of an element that is already present.
		panel.symmetryResult.getComponents().remove(element);
		if (checkBox.isSelected())
			panel.symmetryResult.getComponents().add(element);

		panel.widgetMediator.refresh();
	}
}
