package unnamed;

import java.text.NumberFormat;
import java.text.ParsePosition;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Text field for a number. Typing is limited to the characters of a number (no decimal separator when decimals are
 * not allowed), and the field is outlined as an error while its text is not an acceptable value.
 */
public final class DecimalField extends JTextField {

	private boolean allowDecimals = true;
	private boolean required;
	private boolean nonZero;

	public DecimalField(int columns) {
		super(columns);
		((AbstractDocument) this.getDocument()).setDocumentFilter(new DocumentFilter() {
			@Override
			public void insertString(FilterBypass bypass, int offset, String text, AttributeSet attributes) throws BadLocationException {
				if (DecimalField.this.accepts(text)) {
					super.insertString(bypass, offset, text, attributes);
				}
			}

			@Override
			public void replace(FilterBypass bypass, int offset, int length, String text, AttributeSet attributes) throws BadLocationException {
				if (DecimalField.this.accepts(text)) {
					super.replace(bypass, offset, length, text, attributes);
				}
			}
		});
		this.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent event) {
				DecimalField.this.updateOutline();
			}

			@Override
			public void removeUpdate(DocumentEvent event) {
				DecimalField.this.updateOutline();
			}

			@Override
			public void changedUpdate(DocumentEvent event) {
				DecimalField.this.updateOutline();
			}
		});
	}

	/**
	 * @return the number in the field, 0 when the field holds no number
	 */
	public final Number getNumber() {
		Number number = this.parse();
		return number == null ? Double.valueOf(0) : number;
	}

	public final void setAllowDecimals(boolean allowDecimals) {
		this.allowDecimals = allowDecimals;
		this.updateOutline();
	}

	/**
	 * @param required whether an empty field is an error
	 */
	public final void setRequired(boolean required) {
		this.required = required;
		this.updateOutline();
	}

	/**
	 * @param nonZero whether 0 is an error
	 */
	public final void setNonZero(boolean nonZero) {
		this.nonZero = nonZero;
		this.updateOutline();
	}

	private boolean accepts(String text) {
		if (text == null) {
			return true;
		}
		for (char c : text.toCharArray()) {
			if (!Character.isDigit(c) && c != '-' && !(this.allowDecimals && (c == '.' || c == ','))) {
				return false;
			}
		}
		return true;
	}

	private Number parse() {
		String text = this.getText().trim();
		ParsePosition position = new ParsePosition(0);
		NumberFormat format = NumberFormat.getNumberInstance();
		format.setParseIntegerOnly(!this.allowDecimals);
		Number number = format.parse(text, position);
		return position.getIndex() == text.length() ? number : null;
	}

	private void updateOutline() {
		boolean valid;
		if (this.getText().trim().isEmpty()) {
			valid = !this.required;
		} else {
			Number number = this.parse();
			valid = number != null && !(this.nonZero && number.doubleValue() == 0);
		}
		this.putClientProperty("JComponent.outline", valid ? null : "error");
	}
}
