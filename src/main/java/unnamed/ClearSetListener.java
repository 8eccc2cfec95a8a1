package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;

/**
 * Associates clearing the character tile and dumping that state to a button.
 * 
 */
final class ClearSetListener implements ActionListener {
	/** The cell to clear. */
	private CharacterCell panel;

	/** The display. */
	private JLabel label;

	/**
	 * Instantiates a new clear set listener.
	 * 
	 * @param owner
	 *            The owner.
	 * @param text
	 *            The text.
	 */
	ClearSetListener(final CharacterPreviewPanel owner, final JLabel text) {
		// Clearing sets the label directly instead of calling update, which would also show the
		// empty placeholder.
		this.panel = owner;
		this.label = text;
	}

	/** {@inheritDoc} */
	@Override
	public final void actionPerformed(final ActionEvent event) {
		// Remove all of the characters
		this.panel.getCharacters().clear();

		// Repaint the panel. It should be blank now
		this.panel.repaint();

		// Notify the user in the label that the trained set is now empty
		this.label.setText("[Empty]");
	}
}
