package unnamed;

import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * <p>
 * A menu action for clearing the current model.
 * </p>
 * 
 *
 */
public final class ClearAction3 extends MenuAction {

	/**
	 * <p>
	 * Constructor for ClearAction3.
	 * </p>
	 * 
	 * @param workspace
	 *            parent workspace
	 */
	public ClearAction3(final Workspace workspace) {
		super(workspace, "Clear");
	}

	// documented in super
	@Override
	public final void perform() {
		// The edit is applied at once through redo(). It is passed to the history at 44 only after
		// the selection state below has been cleared.
		final OpenFileEdit edit = new OpenFileEdit(workspace, true);
		edit.redo();
		if (workspace.getSelection().hasSelection()) {
			workspace.getSelection().clear();
		}
		workspace.getModel().getSelection().setCurrent(null);
		workspace.getModel().getSelection().setPendingAtom(null);
		// The pending bond is disconnected while it can still be reached, because 43 drops the
		// selection's reference to it.
		if (workspace.getModel().getSelection().getPendingBond() != null) {
			workspace.getModel().getSelection().getPendingBond().disconnect();
		}
		workspace.getModel().getSelection().setPendingBond(null);
		workspace.getHistory().execute(edit, true);
		workspace.getToolBars().resetToolBar();
		workspace.updateStructure();
		workspace.refresh();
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
		return KeyStroke.getKeyStroke(KeyEvent.VK_E, shortcutMask);
	}
}
