package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

/**
 * A text field for a size in pixels; when numeric only, keys other than digits are ignored.
 */
public final class DimensionField extends JTextField {
	private boolean numericOnly;

	public DimensionField(int columns) {
		super(columns);
		this.addKeyListener(new KeyAdapter() {
			@Override
			public void keyTyped(KeyEvent e) {
				if (DimensionField.this.numericOnly && !Character.isDigit(e.getKeyChar()) && !Character.isISOControl(e.getKeyChar())) {
					e.consume();
				}
			}
		});
	}

	public final void setNumericOnly(boolean numericOnly) {
		this.numericOnly = numericOnly;
	}

	/**
	 * @return the number typed, 0 when there is none
	 */
	public final int getValue() {
		try {
			return Integer.parseInt(this.getText().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
