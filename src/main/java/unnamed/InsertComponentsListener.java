/*
 * Adds the panel's current symmetry components to the workspace as one shape command, records it
 * in the history, and then refreshes both the panel and the scene.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class InsertComponentsListener implements ActionListener
{
	private Workspace scene;

	private SymmetryPanel panel;

	InsertComponentsListener(SymmetryPanel symmetryPanel, Workspace workspace)
	{
		panel = symmetryPanel;
		scene = workspace;
	}

	@Override
	public final void actionPerformed(ActionEvent actionEvent)
	{
		// Does nothing when no analysis has run or when every element has been hidden.
		if (panel.symmetryResult != null && !panel.symmetryResult.getComponents().isEmpty())
		{
			AddShapeCommand command = new AddShapeCommand(scene, panel.symmetryResult);
			command.redo();
			// Clearing the cached coordinates makes updateContents rebuild a fresh result instead
			// of reusing the set that was just inserted.
			panel.coordinates.clear();
			panel.updateContents();
			scene.getHistory().execute(command, true);
			scene.refresh();
			scene.updateStructure();
		}
	}
}
