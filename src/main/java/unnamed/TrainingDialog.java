package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

/**
 * The Class TrainingDialog.
 */
public final class TrainingDialog extends ModalDialog {


	/** The group panel. */
	private final OptionsBuilder groupPanel = new OptionsBuilder();

	/** The progress label. */
	private final JLabel progressLabel = new JLabel();

	/** The cells. */
	private final ArrayList cells = new ArrayList();

	/**
	 * Instantiates a new training dialog.
	 * 
	 * @param frame
	 *            The application.
	 */
	public TrainingDialog(ScribbleApp frame) {
		super(frame.getWindows().getFrame(), "Training");

		// Enable resizing
		this.setResizable(true);

		// Get a shortcut to the content pane
		final JPanel pane = this.getContentPanel();

		// Create a flow with horizontal and vertical gap
		final int hgap = 10;
		final int vgap = 10;
		// One layout instance is shared by all four section panels, with 10 pixel gaps both ways.
		final ScalableFlowLayout flow = new ScalableFlowLayout(
				FlowLayout.LEFT, hgap, vgap);

		

		

		

		

		final JPanel upperCaseLetters = new JPanel(flow);
		// Point to the training characters directly for easier to read calls
		for (TrainingCharacter c : CharacterTraining.training.getUppercase()) {
			final CharacterTile cell = new CharacterTile(this, c);
			upperCaseLetters.add(cell);
			// cells collects every tile in section order: uppercase, lowercase, numbers, symbols.
			// init and updateProgress walk this list.
			this.cells.add(cell);
		}

		this.groupPanel.addSection("Uppercase");

		this.groupPanel.addComponent(upperCaseLetters);

		final JPanel lowerCaseLetters = new JPanel(flow);
		for (TrainingCharacter c : CharacterTraining.training.getLowercase()) {
			final CharacterTile cell = new CharacterTile(this, c);
			lowerCaseLetters.add(cell);
			this.cells.add(cell);
		}

		this.groupPanel.addSection("Lowercase");

		this.groupPanel.addComponent(lowerCaseLetters);

		// Numbers training
		JPanel numbers = new JPanel(flow);
		for (TrainingCharacter c : CharacterTraining.training.getNumbers()) {
			CharacterTile cell = new CharacterTile(this, c);
			numbers.add(cell);
			this.cells.add(cell);
		}

		this.groupPanel.addSection("Numbers");

		this.groupPanel.addComponent(numbers);

		final JPanel symbols = new JPanel(flow);
		for (TrainingCharacter c : CharacterTraining.training.getSymbols()) {
			CharacterTile cell = new CharacterTile(this, c);
			symbols.add(cell);
			this.cells.add(cell);
		}

		this.groupPanel.addSection("Symbols");

		this.groupPanel.addComponent(symbols);

		// The test button pops open a test dialog with the current set of
		// characters
		final JButton test = new JButton("Test");
		test.addActionListener(new TestButtonListener(this, frame));

		// Accept sets the training that was done in this dialog to be the
		// current training
		final JButton accept = new JButton("Accept");
		accept.addActionListener(new AcceptButtonListener(this, frame));

		// Enter button meaning accept always
		this.getRootPane().setDefaultButton(accept);

		// The scoll pane keeps the dialog from being obnoxiously long
		final JScrollPane scroll = new JScrollPane(this.groupPanel);
		// Avoid double border
		scroll.setBorder(new EmptyBorder(0, 0, 0, 0));
		// Default to a constant size
		scroll.setPreferredSize(new Dimension(700, 500));

		// Training is loaded under the same name init saves to, so reopening shows the last stored
		// samples.
		pane.add(scroll, BorderLayout.CENTER);

		// Load the stored training characters
		final HashMap loadedCharacters = TrainingStore.load("main");
		// Update the map to reflect any training sets that are already present
		final Iterator cellIterator = this.cells.iterator();
		while (cellIterator.hasNext()) {
			final CharacterTile cell = (CharacterTile) cellIterator.next();
			final CharacterCell panel = cell.getCell();

			// The key into the character map is given by the cell
			if (loadedCharacters.containsKey(cell.getKey())) {
				// Only keys present in the store are filled; tiles without stored samples stay
				// empty and count as untrained in the progress.
				panel.getCharacters().addAll(
						(Collection) loadedCharacters.get(cell.getKey()));
			}

			// Draw this panel so it's good to use from the start
			cell.refresh(false);
		}

		// Do an update now that the training set has been imported
		this.updateProgress();

		// Buttons are labeled test and accept for what they do
		final JPanel south = ButtonBar.createBar(new Component[] {test, accept},
				new Component[] {this.progressLabel});

		pane.add(south, BorderLayout.SOUTH);
	}



	/** Stores the trained characters and reloads the training. */
	protected final void init() {
		final HashMap data = new HashMap();
		final Iterator cellIterator = this.cells.iterator();
		while (cellIterator.hasNext()) {
			final CharacterTile cell = (CharacterTile) cellIterator.next();

			// Every tile is put in the map, empty ones included. If two tiles shared a key, the
			// later tile's characters would replace the earlier ones.
			data.put(cell.getKey(), cell.getCell().getCharacters());
		}

		// Store the data the dialog put in
		TrainingStore.save("main", data);

		// Reload the training characters
		CharacterTraining.load(null);
	}

	/**
	 * Update progress.
	 */
	public final void updateProgress() {
		// Count the cells that have trained characters and the ones that are
		// still empty
		int enabled = 0;
		int disabled = 0;

		final ArrayDeque deq = new ArrayDeque();

		deq.offer(this.groupPanel);

		final Iterator cellIterator = this.cells.iterator();
		while (cellIterator.hasNext()) {
			final CharacterTile cell = (CharacterTile) cellIterator.next();
			final CharacterCell panel = cell.getCell();

			// If the character panel is empty, then it is disabled
			if (panel.getCharacters().isEmpty()) {
				disabled++;
			} else {
				enabled++;
			}
		}

		// The total counts every tile. Example: 40 trained of 62 tiles shows Progress: 40/62.
		this.progressLabel.setText("<html><strong>Progress</strong>: "
				+ enabled + "/" + (disabled + enabled) + "</html>");
	}
}
