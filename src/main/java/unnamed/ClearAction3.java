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
		final ClearEdit edit = new ClearEdit(workspace, true);
		edit.redo();
		if (workspace.getSceneModel().hasSelection()) {
			workspace.getSceneModel().clear();
		}
		workspace.getDocument().getSelection().setRenderable(null);
		workspace.getDocument().getSelection().setAtom(null);
		if (workspace.getDocument().getSelection().getBond() != null) {
			workspace.getDocument().getSelection().getBond().reset();
		}
		workspace.getDocument().getSelection().setBond(null);
		workspace.getUndoStack().push(edit, true);
		workspace.getEditState().reset();
		workspace.refreshView();
		workspace.repaint();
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
