package unnamed;

import java.awt.FlowLayout;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A text field that edits a text option: the option takes the text as it is typed.
 */
public final class SpinnerOption extends AbstractUnitPanel {
	private final IntegerPref option;
	private final JTextField field;

	/**
	 * @param columns the width of the field, in characters
	 */
	public SpinnerOption(IntegerPref option, int columns) {
		this.setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));
		this.option = option;
		this.field = new JTextField(option.value, columns);
		this.field.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent e) {
				SpinnerOption.this.store();
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				SpinnerOption.this.store();
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
			}
		});
		this.add(this.field);
	}

	@Override
	public final void refresh() {
		this.field.setText(this.option.value);
	}

	private void store() {
		if (!AbstractUnitPanel.updating) {
			this.option.value = this.field.getText();
		}
	}
}
