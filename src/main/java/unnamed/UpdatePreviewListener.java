package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Attaches together the buttons and cells to make a correspondance between
 * clicking on a checkbox and having the match preview panel update.
 * 
 */
final class UpdatePreviewListener implements ActionListener {
	/** The cell. */
	private CharacterCell panel;

	/**
	 * Instantiates a new update preview listener.
	 * 
	 * @param owner
	 *            The owner.
	 */
	UpdatePreviewListener(final CharacterPreviewPanel owner) {
		// Re-running the match makes the label follow the case sensitivity checkbox as soon as it
		// is clicked.
		this.panel = owner;
	}

	/** {@inheritDoc} */
	@Override
	public final void actionPerformed(final ActionEvent event) {
		// Update the cell panel
		this.panel.update();
	}
}
