package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Accept button of a style dialog: the edited styles are kept (as an undoable edit) and the dialog closes.
 */
final class AcceptStylesListener implements ActionListener {
	private final StyleDialogAction editor;
	private final StyleDialog dialog;

	AcceptStylesListener(StyleDialogAction editor, StyleDialog dialog) {
		this.editor = editor;
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		this.editor.applyStyle();
		this.dialog.dispose();
	}
}
