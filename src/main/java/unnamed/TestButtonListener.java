package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Attaches the button for the training dialog to the creation of a new
 * character testing dialog invocation.
 * 
 */
final class TestButtonListener implements ActionListener {
	/** The reference to the application. */
	private ScribbleApp frame;

	/** The dialog that triggered the opening of this test dialog. */
	private TrainingDialog dialog;

	/**
	 * Instantiates a new test button listener.
	 * 
	 * @param panel
	 *            The training dialog.
	 * @param appFrame
	 *            The application.
	 */
	TestButtonListener(final TrainingDialog panel, final ScribbleApp appFrame) {
		// The same store-and-reload step runs here as in the accept button, so the test works with
		// the characters currently in the cells.
		this.dialog = panel;
		this.frame = appFrame;
	}

	/** {@inheritDoc} */
	@Override
	public final void actionPerformed(final ActionEvent event) {
		// Store what the user has trained so the test uses those characters
		this.dialog.init();

		// Create the test dialog
		final TestDialog test = new TestDialog(this.dialog, this.frame);

		// Show the dialog on the screen
		test.setVisible(true);
	}

}
