package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * A tile of the training dialog: the character to train and the box the user
 * writes it in.
 */
public final class CharacterTile extends JPanel {

	private final TrainingDialog dialog;
	private final TrainingCharacter character;
	private final CharacterCell cell;
	private final JLabel title;

	public CharacterTile(TrainingDialog dialog, TrainingCharacter character) {
		super(new BorderLayout());
		this.dialog = dialog;
		this.character = character;
		this.cell = new CharacterCell(this);
		this.title = new JLabel(character.getText(), SwingConstants.CENTER);
		add(this.title, BorderLayout.NORTH);
		add(this.cell, BorderLayout.CENTER);
	}

	public final CharacterCell getCell() {
		return this.cell;
	}

	/** The character the tile trains, the key its samples are stored under. */
	public final String getKey() {
		return this.character.getText();
	}

	/**
	 * Shows whether the character has samples yet.
	 *
	 * @param progress whether the dialog's progress is counted again
	 */
	public final void refresh(boolean progress) {
		boolean trained = !this.cell.getCharacters().isEmpty();
		setBorder(BorderFactory.createLineBorder(trained ? new Color(30, 134, 41) : Color.LIGHT_GRAY, 2));
		this.title.setForeground(trained ? new Color(30, 134, 41) : Color.GRAY);
		if (progress) {
			this.dialog.updateProgress();
		}
		repaint();
	}
}
