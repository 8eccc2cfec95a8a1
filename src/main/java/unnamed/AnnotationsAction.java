/*
 * Menu action that opens an annotations dialog for the tab currently selected in the context
 * window's tab panel, with the accelerator shortcutMask plus Shift and A.
 */
package unnamed;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public final class AnnotationsAction extends MenuAction {

	public AnnotationsAction(AppContext c) {
		super(c, "Annotations...");
	}

	@Override
	public final void perform() {
		// A new dialog is built on every call, so it is tied to whichever tab is selected at that
		// moment.
		AnnotationsDialog dialog = new AnnotationsDialog(getContext().getWindow().getFrame(),
				getContext().getWindow().getTabPanel().getSelectedTab());
		dialog.setVisible(true);
	}

	@Override
	public final void configureMenuItem(JMenuItem menuItem) {
	}

	@Override
	public final void updateMenuItem(JMenuItem menuItem, int type) {
	}

	@Override
	public final String getTooltip() {
		return null;
	}

	@Override
	public final KeyStroke getAccelerator() {
		return KeyStroke.getKeyStroke(KeyEvent.VK_A, shortcutMask + InputEvent.SHIFT_DOWN_MASK);
	}

}
