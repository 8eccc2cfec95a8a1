package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that is suitable for closing dialogs without any special
 * tricks added to them.
 * 
 */
final class CloseDialogListener implements ActionListener {
	/** The dialog to close. */
	private TestDialog dialog;

	/**
	 * Instantiates a new close dialog listener.
	 * 
	 * @param panel
	 *            The test dialog.
	 */
	CloseDialogListener(final TestDialog panel) {
		// Closing only disposes the test dialog; nothing is saved, unlike the training dialog's
		// test and accept buttons.
		this.dialog = panel;
	}

	/** {@inheritDoc} */
	@Override
	public final void actionPerformed(final ActionEvent event) {
		// Close the dialog when the action is performed
		this.dialog.dispose();
	}
}
