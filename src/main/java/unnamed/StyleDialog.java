package unnamed;

import java.awt.Window;
import java.awt.event.WindowEvent;

/**
 * The dialog of a style editor ({@link StyleDialogAction}). Closing it without Accept (Escape or the close button)
 * gives the edited object its styles back.
 */
public final class StyleDialog extends ModalDialog {
	private final StyleDialogAction editor;
	private int dialogWidth = -1;

	public StyleDialog(StyleDialogAction editor, Window owner, String title) {
		super(owner, title);
		this.editor = editor;
	}

	/**
	 * @param width the width the dialog keeps whatever its content, in pixels
	 */
	public final void setDialogWidth(int width) {
		this.dialogWidth = width;
	}

	@Override
	public final void pack() {
		super.pack();
		if (this.dialogWidth > 0) {
			this.setSize(this.dialogWidth, this.getHeight());
		}
	}

	@Override
	public final void windowClosing(WindowEvent e) {
		this.editor.undoStyle();
	}
}
