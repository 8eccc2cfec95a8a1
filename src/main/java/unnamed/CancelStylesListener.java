package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancel button of a style dialog: the edited object gets its styles back and the dialog closes.
 */
final class CancelStylesListener implements ActionListener {
	private final StyleDialogAction editor;
	private final StyleDialog dialog;

	CancelStylesListener(StyleDialogAction editor, StyleDialog dialog) {
		this.editor = editor;
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		this.editor.undoStyle();
		this.dialog.dispose();
	}
}
