package unnamed;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * <p>
 * A menu action for deleting the current selection.
 * </p>
 * 
 *
 */
public final class DeleteAction2 extends MenuAction {

	/**
	 * <p>
	 * Constructor for DeleteAction2.
	 * </p>
	 * 
	 * @param workspace
	 *            parent workspace
	 */
	public DeleteAction2(final Workspace workspace) {
		super(workspace, "Delete");
	}

	// documented in super
	@Override
	public final void perform() {
		// This uses the erase tool with the same false argument as the cut path in CutCopyAction.
		// There is no accelerator.
		workspace.getTools().getEraseTool().delete(false);
	}

	// documented in super
	@Override
	public final void configureMenuItem(final JMenuItem item) {
	}

	// documented in super
	@Override
	public final void updateMenuItem(final JMenuItem item, final int index) {
	}

	// documented in super
	@Override
	public final String getTooltip() {
		return null;
	}

	// documented in super
	@Override
	public final KeyStroke getAccelerator() {
		return null;
	}
}
