/*
 * Lays out a modal dialog opened over the training dialog: a writing panel beside a result label,
 * with Clear and Close buttons and a case-sensitivity box; the panel is given the label and box,
 * and toggling the box refreshes the panel.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Tries out the handwriting training: the user writes a character and sees
 * what it is recognised as.
 */
public final class TestDialog extends ModalDialog {

	public TestDialog(TrainingDialog dialog, ScribbleApp frame) {
		super(dialog, "Test Training");
		JLabel result = new JLabel("[Empty]", SwingConstants.CENTER);
		JCheckBox caseSensitive = new JCheckBox("Case sensitive", true);
		// The label and box are handed to the preview before the box's listener is added, since
		// that listener wraps the preview.
		CharacterPreviewPanel preview = new CharacterPreviewPanel(this, null, result, caseSensitive);
		caseSensitive.addActionListener(new UpdatePreviewListener(preview));
		JButton clear = new JButton("Clear");
		clear.addActionListener(new ClearSetListener(preview, result));
		JButton close = new JButton("Close");
		close.addActionListener(new CloseDialogListener(this));
		JPanel center = new JPanel(new GridLayout(1, 2, 10, 10));
		center.add(preview);
		center.add(result);
		getContentPanel().add(new JLabel("Write a character in the box.", SwingConstants.CENTER), BorderLayout.NORTH);
		getContentPanel().add(center, BorderLayout.CENTER);
		getContentPanel().add(ButtonBar.createBar(new Component[] { clear, close }, new Component[] { caseSensitive }), BorderLayout.SOUTH);
		// Packing comes last so the dialog is sized to all parts added above.
		pack();
	}
}
