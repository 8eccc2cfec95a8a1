/*
 * Toolbar button that centers the camera by running one of the View menu's center items.
 */
package unnamed;

import java.awt.Graphics2D;

public final class CenterAction extends ToolbarAction {
	
	/**
	 * Creates a new <pre>CenterAction</pre> instance.
	 */
	public CenterAction(Workspace workspace) {
		super(workspace);
		syncState();
	}
	
	@Override
	public final String getIconPath() {
		return "toolbars/center";
	}

	@Override
	public final void paint(Graphics2D g2d) {
	}

	@Override
	public final void activate() {
		// A non-empty selection centers on the selected items; otherwise the whole scene is
		// centered.
		if (this.workspace.getSelection().hasSelection()) {
			this.workspace.getWindow().getMenuBar().getView().getCenter().getSelectionItem().perform();
		} else {
			this.workspace.getWindow().getMenuBar().getView().getCenter().getSceneItem().perform();
		}
	}
	
	@Override
	public final String getLabel() {
		return "Center Camera";
	}
}
