package unnamed;

import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public final class UndoAction2 extends MenuAction {

	public UndoAction2(ViewState2 c) {
		super(c, "Undo");
	}

	@Override
	public final void perform() {
		getView().getHistory().undo();
	}

	@Override
	public final void configureMenuItem(JMenuItem menuItem) {
	}

	@Override
	public final void updateMenuItem(JMenuItem menuItem, int type) {
		if (type == 0) {
			menuItem.setEnabled(false);
		}
	}

	@Override
	public final String getLabel() {

		return "undo";
	}

	@Override
	public final KeyStroke getAccelerator() {

		return KeyStroke.getKeyStroke(KeyEvent.VK_Z, shortcutMask);
	}

}
