/*
 * Menu action for undo, with the accelerator shortcutMask plus Z, whose enabled state and label
 * follow the context's history.
 */
package unnamed;

import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public final class UndoAction2 extends MenuAction {

	public UndoAction2(AppContext c) {
		super(c, "Undo");
		// The change listener keeps the action's enabled state in step with canUndo between menu
		// updates.
		c.getHistory().addChangeListener(event -> this.setEnabled(c.getHistory().canUndo()));
	}

	@Override
	public final void perform() {
		getContext().getHistory().undo();
	}

	@Override
	public final void configureMenuItem(JMenuItem menuItem) {
	}

	@Override
	public final void updateMenuItem(JMenuItem menuItem, int type) {
		// Runs for every update type, unlike the type 0 checks in the other actions, and also sets
		// the label from getUndoText.
		menuItem.setEnabled(getContext().getHistory().canUndo());
		menuItem.setText(getContext().getHistory().getUndoText());
	}

	@Override
	public final String getTooltip() {

		return "undo";
	}

	@Override
	public final KeyStroke getAccelerator() {

		return KeyStroke.getKeyStroke(KeyEvent.VK_Z, shortcutMask);
	}

}
