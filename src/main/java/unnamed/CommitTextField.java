package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

/**
 * A text field that hands its text on ({@link #commitText()}) when Enter is pressed in it or it loses the focus.
 */
public abstract class CommitTextField extends JTextField {

	public CommitTextField(int columns) {
		super(columns);
		this.addActionListener(e -> this.commitText());
		this.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				CommitTextField.this.commitText();
			}
		});
	}

	/**
	 * Stores the text where it belongs.
	 */
	public abstract void commitText();
}
