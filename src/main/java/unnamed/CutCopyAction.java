package unnamed;

import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * <p>
 * A menu action for cutting or copying contents of the current selection.
 * </p>
 * 
 *
 */
public final class CutCopyAction extends MenuAction {

	private final boolean cut;

	/**
	 * <p>
	 * Constructor for CutCopyAction.
	 * </p>
	 * 
	 * @param workspace
	 *            parent workspace
	 * @param cut
	 *            true to cut, false to copy
	 */
	public CutCopyAction(final Workspace workspace, final boolean cut) {
		super(workspace, cut ? "Cut" : "Copy");
		this.cut = cut;
	}

	// documented in super
	@Override
	public final void perform() {
		// The selection is copied first, so for a cut the clipboard already holds it before the
		// erase tool deletes it.
		SystemClipboard.getInstance().copySelection(workspace);
		workspace.getLayers().handleTransfer(SystemClipboard.getInstance().getContents(workspace), false);
		if (cut) {
			if (workspace.getSelection().hasSelection()) {
				workspace.getTools().getEraseTool().delete(false);
			} else {
				// A cut with no selection deletes nothing and only resets the toolbar.
				workspace.getToolBars().resetToolBar();
			}
		}
		workspace.getHistory().update();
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
		// Shortcut plus X cuts and shortcut plus C copies.
		return KeyStroke.getKeyStroke(cut ? KeyEvent.VK_X : KeyEvent.VK_C, shortcutMask);
	}
}
