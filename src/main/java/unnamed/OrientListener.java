/*
 * When clicked, starts a morph animation of the row's atoms toward its symmetry element's axis.
 * Nothing happens if another animation is still running or if the element has no axis.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

final class OrientListener implements ActionListener
{
	private SymmetryElement element;

	private ArrayList elements;

	private SymmetryPanel panel;

	OrientListener(SymmetryPanel symmetryPanel, SymmetryElement element, ArrayList atoms)
	{
		panel = symmetryPanel;
		this.element = element;
		elements = atoms;
	}

	@Override
	public final void actionPerformed(ActionEvent actionEvent)
	{
		// Only one animation runs at a time through the panel's shared animation field, so clicks
		// made during a run are ignored.
		if ((panel.animation != null) && panel.animation.isRunning())
			return;

		if (element.getAxis() != null)
		{
			// Passes EmptyLists.EMPTY as the second list.
			panel.animation = new MorphAnimation(panel.widgetMediator, elements, EmptyLists.EMPTY, element.getAxis());
			panel.animation.start();
		}
	}
}
