package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Connects the action that clicking accept makes to the code that stores that
 * in the correct places.
 * 
 */
final class AcceptButtonListener implements ActionListener {
	/** The reference to the main application. */
	private ScribbleApp frame;

	/** The dialog that requested the action. */
	private TrainingDialog dialog;

	/**
	 * Instantiates a new accept button listener.
	 * 
	 * @param panel
	 *            The TrainingDialog object.
	 * @param appFrame
	 *            The reference to the application.
	 */
	AcceptButtonListener(final TrainingDialog panel, final ScribbleApp appFrame) {
		// The dialog is kept so its cells can be stored first; the frame gives access to the
		// window set that finishes training.
		this.dialog = panel;
		this.frame = appFrame;
	}

	/**
	 * Viewed near-identically to the test button handler.
	 * 
	 * @param event
	 *            The action event.
	 * @see unnamed.TestButtonListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public final void actionPerformed(final ActionEvent event) {
		// Dump cell state to global state
		this.dialog.init();

		// Storing and reloading come first, so the window set finishes training with the accepted
		// characters already in place.
		final WindowSet windows = this.frame.getWindows();
		windows.finishTraining();
	}
}
