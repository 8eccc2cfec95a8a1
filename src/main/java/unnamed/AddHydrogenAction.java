/*
 * Toolbar button that draws nothing itself and, when clicked, runs one of the hydrogen actions
 * from the edit-atom menu.
 */
package unnamed;

import java.awt.Graphics2D;

public final class AddHydrogenAction extends ToolbarAction {
	
	/**
	 * Creates a new <pre>AddHydrogenAction</pre> instance.
	 */
	public AddHydrogenAction(Workspace workspace) {
		super(workspace);
		syncState();
	}
	
	@Override
	public final String getIconPath() {
		return "toolbars/addH";
	}

	@Override
	public final void paint(Graphics2D g2d) {
	}

	@Override
	public final void activate() {
		// With atoms selected, only the selection's hydrogens are handled; with an empty
		// selection, the all-hydrogens action runs instead.
		if (this.workspace.getSelection().hasSelection()) {
			this.workspace.getWindow().getMenuBar().getItemMenu().getEditAtomAction().getSelectionHydrogensAction().perform();
		} else {
			this.workspace.getWindow().getMenuBar().getItemMenu().getEditAtomAction().getAllHydrogensAction().perform();
		}
	}
	
	@Override
	public final String getLabel() {
		return "Add/Remove Hydrogens";
	}
}
