package unnamed;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

/**
 * Preview panel that shows how the characters inside of a collection are
 * actually interpreted.
 * 
 */
final class CharacterPreviewPanel extends CharacterCell {



	/** The label. */
	private JLabel label;

	/** The check box. */
	private JCheckBox checkBox;

	/** The owner. */
	private TestDialog owner;

	/**
	 * Instantiates a new character preview panel.
	 * 
	 * @param parent
	 *            The reference to the test dialog.
	 * @param trainer
	 *            The owner cell.
	 * @param display
	 *            The label cell.
	 * @param box
	 *            The check box.
	 */
	CharacterPreviewPanel(final TestDialog parent, final CharacterTile trainer,
			final JLabel display, final JCheckBox box) {

		// Create the preview panel without an owner cell
		super(null);

		// Set the owner
		this.owner = parent;
		// Set the display
		this.label = display;
		// Set the case box
		this.checkBox = box;
	}

	/** {@inheritDoc} */
	@Override
	public final void update() {
		// If the characters panel contains nothing, then the title should
		// reflect that
		if (getCharacters().isEmpty()) {
			// Same placeholder text that ClearSetListener shows after clearing the set.
			this.label.setText("[Empty]");

			// Stop processing since there's no matching to be done
			return;
		}

		// Get the match scope between all of the characters that have been
		// recorded
		final MatchScope copy = new MatchScope(getCharacters());

		// Use the match option from the interface options
		final int selected = InterfaceOptions.labelMatchScope.value;
		// The scope comes from the global interface option, not from this dialog, so a change
		// there applies to every preview on its next update.
		copy.setScope(selected);

		// Check whether we are in case sensitive mode or not
		copy.setCaseSensitive(this.checkBox.isSelected());

		// Run the match
		copy.match();

		// Assign the title to show the top match
		this.label.setText(copy.getBestMatch().getText());
	}
}
